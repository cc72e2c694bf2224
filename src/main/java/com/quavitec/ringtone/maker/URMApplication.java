/*
 * Starts Services when the process starts and then serves as a process-wide store: plain fields
 * hold ad objects, the MobileAppTracker instance and a pathShown flag, all set and read by other
 * code, while a private SharedPreferences file keeps the Facebook token and expiry, the Twitter
 * access pair, a rate-reminder flag and a notification counter. Twitter sign-in is a two-step flow
 * sharing the twitter and requestToken fields: getAuthenticationTwitterURL creates a client and
 * request token, then a finalize method trades the verifier or PIN for an access token and stores
 * it. Later, getTwitter rebuilds a client from the stored pair when none is cached.
 */
package com.quavitec.ringtone.maker;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;

import com.adwhirl.AdWhirlLayout;
import com.facebook.android.Facebook;
import com.greystripe.android.sdk.GSSDK;
import com.mobileapptracker.MobileAppTracker;
import com.quavitec.ringtone.maker.services.Services;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class URMApplication extends Application {
   
   //SharedPreferences
   public static String APPLICATION_PREFERENCES = "app_mobile17";
   /**
    * Keys inside the preferences file named by APPLICATION_PREFERENCES; renaming one makes values
    * stored under the old key unreadable.
    */
   private static final String SHAREDPREFERENCE_FACEBOOK_ACCESS_TOKEN = "access_facebook_token";
   private static final String SHAREDPREFERENCE_FACEBOOK_ACCESS_EXPIRES = "access_facebook_expires";
   private static final String SHAREDPREFERENCE_TWITTER_AUTH_KEY = "twitter_auth_key";
   private static final String SHAREDPREFERENCE_TWITTER_AUTH_SECRET_KEY = "twitter_auth_secret_key";
   private static final String SHAREDPREFERENCE_REMIND_RATE = "remind_rate";
   private static final String SHAREDPREFERENCE_NOTIFICATION_LENGTH = "notification_length";
   
   //Twitter
   private final static String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
   private final static String TWITTER_CONSUMER_SECRET_KEY = "YOUR_TWITTER_CONSUMER_SECRET";
   /**
    * One client shared by the sign-in steps and getTwitter; getAuthenticationTwitterURL replaces
    * it with a fresh client.
    */
   private Twitter twitter;
   /**
    * Set only by getAuthenticationTwitterURL and read by both finalize methods, so one of those
    * must follow it in the same process.
    */
   private RequestToken requestToken;
   
   //Facebook
   private Facebook facebook;
   
   private SharedPreferences sharedPreferences;
   
   private MobileAppTracker mobileAppTracker;
   private GSSDK greystripeSDK;
   private LinearLayout adLayout;
   private AdWhirlLayout adWhirlLayout;
   private Activity adActivity;
   
   /**
    * Held only in memory, so it goes back to false whenever the process restarts.
    */
   private boolean pathShown = false;
   
   @Override
   public void onCreate() {
      super.onCreate();
      // Application.onCreate runs before any activity is created, so Services is ready for every
      // screen.
      Services.init(this);
   }
   
   /*
    * MobileAppTracker related stuff
    */
   public void setPathShown(boolean pathShown) {
      this.pathShown = pathShown;
   }
   
   public boolean getPathShown() {
      return pathShown;
   }
   
   public MobileAppTracker getMobileAppTrackerState() {
      return mobileAppTracker;
   }
   
   public void setMobileAppTrackerState(MobileAppTracker mobileAppTracker) {
      this.mobileAppTracker = mobileAppTracker;
   }
   
   /*
    * GrayStripe related stuff
    */
   public GSSDK getGreystripeSDK() {
      return greystripeSDK;
   }
   
   public void setGreystripeSDK(GSSDK greystripeSDK) {
      this.greystripeSDK = greystripeSDK;
   }
   
   public LinearLayout getAdLayout() {
      return adLayout;
   }
   
   public void setAdLayout(LinearLayout adLayout) {
      this.adLayout = adLayout;
   }
   
   public Activity getAdActivity() {
      return adActivity;
   }
   
   public void setAdActivity(Activity adActivity) {
      this.adActivity = adActivity;
   }
   
   public AdWhirlLayout getAdWhirlLayout() {
      return adWhirlLayout;
   }
   
   public void setAdWhirlLayout(AdWhirlLayout adWhirlLayout) {
      this.adWhirlLayout = adWhirlLayout;
   }
   
   /*
    * Sharedpreferences related stuff
    */
   
   private SharedPreferences getSharedPreferences() {
      // Opened once and cached; MODE_PRIVATE keeps the file readable by this app only.
      if(sharedPreferences == null) {
         sharedPreferences = getBaseContext().getSharedPreferences(APPLICATION_PREFERENCES, MODE_PRIVATE);
      }
      return sharedPreferences;
   }
   
   /*
    * TWITTER
    */
   public Twitter getTwitter() {
      // Returns null unless a non-empty access token was stored, so callers must check for null.
      if(!hasTwitter())
         return null;
      // An existing client, including one built during the sign-in steps, is reused instead of
      // being rebuilt from preferences.
      if(twitter == null) {
         loadTwitterUser();
      }
      return twitter;
   }
   
   private void loadTwitterUser() {
      // Missing keys leave these values as empty strings.
      String access_token = "";
      String access_token_secret = "";
      if(getSharedPreferences().contains(SHAREDPREFERENCE_TWITTER_AUTH_KEY)) {
         access_token = getSharedPreferences().getString(SHAREDPREFERENCE_TWITTER_AUTH_KEY, "");
      }
      if(getSharedPreferences().contains(SHAREDPREFERENCE_TWITTER_AUTH_SECRET_KEY)) {
         access_token_secret = getSharedPreferences().getString(SHAREDPREFERENCE_TWITTER_AUTH_SECRET_KEY, "");
      }
      // Consumer credentials come from the class constants and the access pair from preferences,
      // giving a client that acts for the stored user.
      AccessToken accessToken = new AccessToken(access_token, access_token_secret);
      twitter = (new TwitterFactory()).getInstance();
      twitter.setOAuthConsumer(TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET_KEY);
      twitter.setOAuthAccessToken(accessToken);
      Log.d("db_mobile17", "Load twitter user");
   }
   
   public String getAuthenticationTwitterURL() throws TwitterException {
      // A new client with only the consumer credentials; fetching the request token goes over the
      // network and can throw TwitterException.
      twitter = (new TwitterFactory()).getInstance();
      twitter.setOAuthConsumer(TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET_KEY);
      requestToken = twitter.getOAuthRequestToken();
      Log.d("db_mobile17", "Loading url " + requestToken.getAuthorizationURL());
      return requestToken.getAuthorizationURL();
   }
   
   public void finalizeTwitterOAuthentication(Uri uri) throws TwitterException {
      // The verifier is read from the oauth_verifier query parameter of the callback URI and
      // traded with the saved request token for an access token.
      String verifier = uri.getQueryParameter("oauth_verifier");
      AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
      String access_token = accessToken.getToken();
      String access_token_secret = accessToken.getTokenSecret();
      twitter.setOAuthAccessToken(accessToken);
      // Persisting the pair makes hasTwitter true and lets getTwitter rebuild the client after a
      // restart.
      updateTwitterSharedPreferences(access_token,access_token_secret);
   }
   
   /**
    * Same exchange as finalizeTwitterOAuthentication, with a PIN the user typed serving as the
    * verifier.
    */
   public void finalizeTwitterOAuthenticationUsingPIN(String PIN) throws TwitterException {
      AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, PIN);
      String access_token = accessToken.getToken();
      String access_token_secret = accessToken.getTokenSecret();
      twitter.setOAuthAccessToken(accessToken);
      updateTwitterSharedPreferences(access_token,access_token_secret);
   }
   
   /*
    * COMMON
    */
   public void updateFacebookSharedPreferences(String access_tokenFacebook, Long expiresFacebook) {
      SharedPreferences.Editor editor = getSharedPreferences().edit();         
      editor.putString(SHAREDPREFERENCE_FACEBOOK_ACCESS_TOKEN, access_tokenFacebook);
      // The Long is unboxed here, so a null expiry throws NullPointerException before anything is
      // written.
      editor.putLong(SHAREDPREFERENCE_FACEBOOK_ACCESS_EXPIRES, expiresFacebook);
      // commit writes synchronously on the calling thread.
      editor.commit();
   }
   
   public void updateTwitterSharedPreferences(String access_token, String access_token_secret) {
      SharedPreferences.Editor editor = getSharedPreferences().edit();
      editor.putString(SHAREDPREFERENCE_TWITTER_AUTH_KEY, access_token);
      editor.putString(SHAREDPREFERENCE_TWITTER_AUTH_SECRET_KEY, access_token_secret);
      editor.commit();
   }
   
   public boolean hasFacebook() {
      // Both checks are needed: a key stored with an empty string counts as no login.
      return (getSharedPreferences().contains(SHAREDPREFERENCE_FACEBOOK_ACCESS_TOKEN) &&
              !getSharedPreferences().getString(SHAREDPREFERENCE_FACEBOOK_ACCESS_TOKEN, "").equals(""));
   }
   
   public boolean hasTwitter() {
      return (getSharedPreferences().contains(SHAREDPREFERENCE_TWITTER_AUTH_KEY) &&
              !getSharedPreferences().getString(SHAREDPREFERENCE_TWITTER_AUTH_KEY, "").equals(""));
   }
   
   public void setRemindRate(boolean remind) {
      SharedPreferences.Editor editor = getSharedPreferences().edit();
      editor.putBoolean(SHAREDPREFERENCE_REMIND_RATE, remind);
      editor.commit();
   }
   
   /**
    * The first call stores true, so the reminder stays on until setRemindRate(false) is called.
    */
   public boolean getRemindRate() {
      if(getSharedPreferences().contains(SHAREDPREFERENCE_REMIND_RATE)) {
         return getSharedPreferences().getBoolean(SHAREDPREFERENCE_REMIND_RATE, true);
      } else {
         setRemindRate(true);
      }
      return true;
   }
   
   public void setNotificationLength(int length) {
      SharedPreferences.Editor editor = getSharedPreferences().edit();
      editor.putInt(SHAREDPREFERENCE_NOTIFICATION_LENGTH, length);
      editor.commit();
   }
   
   /**
    * Reads through getNotificationLength, so on an empty file that call stores 1 and returns 1,
    * then this stores 2.
    */
   public void addNotificationLength() {
      SharedPreferences.Editor editor = getSharedPreferences().edit();
      editor.putInt(SHAREDPREFERENCE_NOTIFICATION_LENGTH, getNotificationLength() + 1);
      editor.commit();
   }
   
   public int getNotificationLength() {
      if(getSharedPreferences().contains(SHAREDPREFERENCE_NOTIFICATION_LENGTH)) {
         return getSharedPreferences().getInt(SHAREDPREFERENCE_NOTIFICATION_LENGTH, -1);
      } else {
         // The first read seeds the counter at 1 and returns it.
         setNotificationLength(1);
      }
      return 1;
   }
   
}
