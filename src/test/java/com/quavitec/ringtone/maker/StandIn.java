/*
 * Provides a JUnit rule and helpers that the tests share. The rule starts a server on the app's
 * endPoint port before each test and stops it after. Static helpers wait on background work and
 * read the offer dialog's page. answer() pairs an API call with an Answer delegate and uses
 * waitFor until one of the delegate's two fields is set.
 */
package com.quavitec.ringtone.maker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavitec.ringtone.maker.api.APIDelegate;
import com.quavitec.ringtone.maker.shared.R;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Runs the stand-in server in-process at the app's endPoint port, with the app's API user and
 * password, and points the HTTP proxy settings at it so that no other address is reached.
 */
public class StandIn extends ExternalResource {

	/**
	 * Public so that tests can stop this server or put one with other credentials on the same
	 * port.
	 */
	public StandInServer server;
	public int port;

	@Override
	protected void before() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Only the port of endPoint is used. The proxy settings below send the app's HTTP and
		// HTTPS requests to this port whatever host those requests name.
		port = Uri.parse(context.getString(R.string.endPoint)).getPort();
		server = new StandInServer(port, context.getString(R.string.apiUser), context.getString(R.string.apiPassword));
		server.start();
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(port));
		}
	}

	@Override
	protected void after() {
		server.stop();
	}

	/**
	 * Runs the main looper until the condition holds, so that background tasks can post their
	 * results; fails after ten seconds.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked after each idle pass, and any exception it throws goes straight
		// to the caller.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Timed out waiting");
			// The short sleep gives background threads time to run between looper passes.
			Thread.sleep(10);
		}
	}

	/** The WebView of the latest dialog: for the partner offer, the page it shows. */
	public static WebView offerPage() {
		// Throws a NullPointerException when no dialog has been shown, and a ClassCastException
		// when the content's first child is not a WebView.
		return (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Records the answer an API call hands its delegate. */
	public static class Answer<T> implements APIDelegate<T> {
		public T result;
		public Throwable error;

		public void onResults(T result) {
			this.result = result;
		}

		public void onError(Throwable e) {
			error = e;
		}
	}

	/** Makes an API call and waits for its answer. */
	public static <T> Answer<T> answer(Consumer<APIDelegate<T>> call) throws Exception {
		Answer<T> answer = new Answer<T>();
		call.accept(answer);
		// A call that answers with a null result and no error never counts as done and times out.
		waitFor(() -> answer.result != null || answer.error != null);
		return answer;
	}
}
