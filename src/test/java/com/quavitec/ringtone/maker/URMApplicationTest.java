/*
 * Checks that URMApplication stores sign-in tokens and small settings in its shared preferences,
 * so that a second application object over the same base context reads them back. Twitter sign-in
 * runs through twitter4j against the StandIn server's OAuth pages, and the static block sets their
 * URLs as system properties. verifier() acts as the browser: it fetches the authorisation page and
 * keeps only the digits on it.
 */
package com.quavitec.ringtone.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

@RunWith(RobolectricTestRunner.class)
public class URMApplicationTest {

	static {
		// before twitter4j first reads (and caches) its configuration: OAuth at the stand-in, endPoint's port
		String oauth = "http://127.0.0.1:8765/oauth/";
		System.setProperty("twitter4j.oauth.requestTokenURL", oauth + "request_token");
		System.setProperty("twitter4j.oauth.accessTokenURL", oauth + "access_token");
		System.setProperty("twitter4j.oauth.authorizationURL", oauth + "authorize");
	}

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * The application Robolectric created for the test, cast to the app's own class.
	 */
	private final URMApplication app = (URMApplication) RuntimeEnvironment.getApplication();

	/** A second application over the same preferences, as a new process would have. */
	private URMApplication relaunched() {
		Context base = app.getBaseContext();
		// The instance initializer attaches the same base context, so this object sees only what
		// was written to preferences and none of the fields app holds.
		return new URMApplication() {
			{
				attachBaseContext(base);
			}
		};
	}

	/** Opens the authorisation page as the browser would and reads the PIN it shows. */
	private static String verifier(String url) throws Exception {
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		// Not following redirects makes the page itself the response, so its body is what gets
		// read.
		page.setInstanceFollowRedirects(false);
		// Every non-digit is removed, so the body reduces to the PIN; any other digits on the page
		// would be joined to it.
		return new String(page.getInputStream().readAllBytes(), "UTF-8").replaceAll("\\D", "");
	}

	private void assertStored(AccessToken token) throws TwitterException {
		// Checks both the live application and a relaunched one, so the token must be held in
		// memory and also stored.
		for (URMApplication a : new URMApplication[] { app, relaunched() }) {
			assertTrue(a.hasTwitter());
			AccessToken held = a.getTwitter().getOAuthAccessToken();
			assertEquals(token.getToken(), held.getToken());
			assertEquals(token.getTokenSecret(), held.getTokenSecret());
		}
	}

	@Test
	public void twitterSignInByCallbackAndByPinStoresAccessTokens() throws Exception {
		assertNull(app.getTwitter());
		String url = app.getAuthenticationTwitterURL();
		// The authorisation URL must point at the server, through the properties set in the static
		// block.
		assertTrue(url, url.startsWith("http://127.0.0.1:" + standIn.port + "/oauth/authorize?oauth_token="));
		// The callback form passes the verifier as a query parameter of the app's callback URI.
		app.finalizeTwitterOAuthentication(Uri.parse("urm://twitter?oauth_verifier=" + verifier(url)));
		AccessToken first = app.getTwitter().getOAuthAccessToken();
		assertStored(first);

		// A second sign-in by PIN starts a new request. Its access token must differ from the
		// first and replace it in both objects.
		app.finalizeTwitterOAuthenticationUsingPIN(verifier(app.getAuthenticationTwitterURL()));
		AccessToken second = app.getTwitter().getOAuthAccessToken();
		assertNotEquals(first.getToken(), second.getToken());
		assertStored(second);
	}

	@Test
	public void twitterWrongPinOrEmptyTokenIsNoSignIn() throws Exception {
		String url = app.getAuthenticationTwitterURL();
		// The page is opened but its PIN is thrown away, so finishing fails only because of the
		// wrong PIN.
		verifier(url);
		try {
			app.finalizeTwitterOAuthenticationUsingPIN("0");
			fail();
		} catch (TwitterException expected) {
		}
		assertFalse(app.hasTwitter());
		// An empty token counts as signed out even with a non-empty secret.
		app.updateTwitterSharedPreferences("", "secret");
		assertFalse(app.hasTwitter());
		assertNull(app.getTwitter());
	}

	@Test
	public void facebookTokenStoredAndEmptyCountsAsNone() {
		assertFalse(app.hasFacebook());
		app.updateFacebookSharedPreferences("fb-token", 0L);
		assertTrue(relaunched().hasFacebook());
		// An empty token counts as no Facebook sign-in.
		app.updateFacebookSharedPreferences("", 0L);
		assertFalse(app.hasFacebook());
	}

	@Test
	public void remindRateAndNoticeCounterAreStored() {
		assertTrue(app.getRemindRate());
		// The stored preference reads true even with false as the default, so the value is in the
		// file and is not just the getter's default.
		assertTrue(app.getSharedPreferences(URMApplication.APPLICATION_PREFERENCES, Context.MODE_PRIVATE).getBoolean("remind_rate", false));
		app.setRemindRate(false);
		assertFalse(relaunched().getRemindRate());

		// The counter starts at 1, and two increments give 3. A negative value set directly is
		// stored as given.
		assertEquals(1, app.getNotificationLength());
		app.addNotificationLength();
		app.addNotificationLength();
		assertEquals(3, relaunched().getNotificationLength());
		app.setNotificationLength(-1);
		assertEquals(-1, relaunched().getNotificationLength());
	}
}
