package com.talrerio.apps.android.partnercoreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.quavitec.ringtone.maker.StandIn;
import com.quavitec.ringtone.maker.shared.R;
import com.talrerio.apps.android.util.SendMeAppMode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CoRegManagerTest {

	@Rule
	public StandIn standIn = new StandIn();

	/** Built as HomeActivity builds it, but in DEV mode (the stand-in answers through the proxy). */
	private static CoRegManager manager() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		return new CoRegManager(a, a.getString(R.string.sendme_prod_CID), a.getString(R.string.sendme_prod_token),
				a.getString(R.string.sendme_dev_CID), a.getString(R.string.sendme_dev_token),
				a.getString(R.string.sendme_prod_analytics_ID), a.getString(R.string.sendme_dev_analytics_ID), SendMeAppMode.DEV,
				GoogleAnalyticsTracker.getInstance(), a.getString(R.string.sendme_SID), a.getString(R.string.sendme_HP_CMP));
	}

	private static String lastTracked() {
		return ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().reduce((x, y) -> y).get().msg;
	}

	/** Goes to url in the latest offer's WebView; true if the dialog took the url over. */
	private static boolean goTo(String url) {
		WebView page = StandIn.offerPage();
		return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
	}

	@Test
	public void offerShowsContinuePageAndCancelClosesIt() throws Exception {
		CoRegManager manager = manager();
		assertTrue(manager.isOfferAvailable());
		assertTrue(manager.displayOffer());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CoRegDialog && dialog.isShowing());
		assertEquals("http://10.0.2.2:8080/open/mobileapp/continue.do?cid=YOUR_SENDME_DEV_CID&at=YOUR_SENDME_DEV_TOKEN",
				shadowOf(StandIn.offerPage()).getLastLoadedUrl());
		assertTrue(goTo(Constants.CANCEL_URL));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void completionClosesOfferButItsOtherPagesStayInIt() throws Exception {
		CoRegManager manager = manager();
		for (String done : new String[] { Constants.COMPLETION_URL_SM, "https://" + Constants.COMPLETION_URL_TP + "/done" }) {
			assertTrue(manager.displayOffer());
			assertFalse(goTo("http://10.0.2.2:8080/open/mobileapp/confirm.do"));
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(goTo(done));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void noOfferWhenServerNamesNoneOrIsUnreachable() throws Exception {
		standIn.server.setOffersAvailable(false);
		CoRegManager manager = manager();
		assertFalse(manager.isOfferAvailable());
		assertFalse(manager.displayOffer());
		assertTrue(lastTracked().contains("URI invalid"));

		standIn.server.stop();
		manager = manager();
		assertFalse(manager.isOfferAvailable());
		assertFalse(manager.displayOffer());
		assertTrue(lastTracked().contains("coRegLandingPages was null"));
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
