/*
 * Prints what the app shows on launch, with the StandIn server running, to standard output; it
 * only prints and asserts nothing. The launcher activity is resolved from the manifest and built
 * by class name, and its visible text is printed by walking the view tree. If a dialog then
 * appears within the wait, its class, state and page URL are printed.
 */
package com.quavitec.ringtone.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host here: launches the manifest's launcher activity with the stand-in
 * server running and prints what the home screen shows, and the partner offer's dialog over it. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the launch intent, so whichever activity the manifest names as
		// launcher is the one started.
		Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// The pause and the looper idle give background work begun during create time to post to
		// the screen before it is printed.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Started " + home.getClass().getSimpleName() + " (" + home.getTitle() + ")");
		print(home.getWindow().getDecorView(), "  ");
		try {
			// waitFor throws an AssertionError after ten seconds, which here means that no offer
			// appeared.
			StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		} catch (AssertionError noOffer) {
			System.out.println("No partner offer shown");
			return;
		}
		Dialog offer = ShadowDialog.getLatestDialog();
		System.out.println(offer.getClass().getSimpleName() + (offer.isShowing() ? " showing" : " not showing") + ", its page: "
				+ shadowOf(StandIn.offerPage()).getLastLoadedUrl());
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped together with all its children, and the indent
		// stays the same at every depth.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
