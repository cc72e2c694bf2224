/*
 * Handles results returned to an activity from its next-step request. The home activity consumes
 * them and shows an error dialog for any code other than RESULT_OK. Other activities copy the code
 * into their own result and finish, so the code passes back one screen at a time until the home
 * activity receives it.
 */
package com.quavitec.ringtone.maker.utils.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.quavitec.ringtone.maker.Constants;
import com.quavitec.ringtone.maker.EditSongActivity;
import com.quavitec.ringtone.maker.HomeActivity;
import com.quavitec.ringtone.maker.shared.R;

public class ActivityUtils {

    public static void dispatchOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(activity.getClass().getSimpleName(), String.format("onActivityResult requestCode: %s, %s, %s", requestCode, resultCode, data));
        // Only NEXT_STEP_REQUEST with RESULT_OK, RESULT_ERROR or RESULT_BACK_FROM_SHARE is handled;
        // everything else, such as a cancel, is only logged.
        boolean toBeProcessed = requestCode == Constants.NEXT_STEP_REQUEST && (resultCode == Activity.RESULT_OK || resultCode == Constants.RESULT_ERROR || resultCode == Constants.RESULT_BACK_FROM_SHARE);
        if(toBeProcessed) {
            Log.d(activity.getClass().getSimpleName(), "processing app handled result");
            // This is an exact class match, so a subclass of the home activity falls through to
            // the finishing branch.
            if(activity.getClass().equals(HomeActivity.class)) {
                // RESULT_ERROR and RESULT_BACK_FROM_SHARE both show the error dialog here.
                if(resultCode != Activity.RESULT_OK) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setCancelable(true);
                    dialog.setMessage(R.string.ringtone_creation_error);
                    dialog.create().show();
                }
            } else if(!activity.getClass().equals(EditSongActivity.class) || resultCode != Constants.RESULT_BACK_FROM_SHARE) {
                // Only the code is forwarded upward; the incoming data intent is not passed on.
                activity.setResult(resultCode);
                activity.finish();
            }
        } else {
            Log.d(activity.getClass().getSimpleName(), "ignoring result (possibly back button)");
        }
    }
}
