package com.quavitec.ringtone.maker.utils.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.quavitec.ringtone.maker.EditSongActivity;
import com.quavitec.ringtone.maker.HomeActivity;
import com.quavitec.ringtone.maker.shared.R;

public class ActivityUtils {

    public static void dispatchOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(activity.getClass().getSimpleName(), String.format("onActivityResult requestCode: %s, %s, %s", requestCode, resultCode, data));
        // Only request 100 with RESULT_OK, 101 or 102 is handled; everything else, such as a
        // cancel, is only logged.
        boolean toBeProcessed = requestCode == 100 && (resultCode == Activity.RESULT_OK || resultCode == 101 || resultCode == 102);
        if(toBeProcessed) {
            Log.d(activity.getClass().getSimpleName(), "processing app handled result");
            // This is an exact class match, so subclasses take the else branch.
            if(activity.getClass().equals(HomeActivity.class)) {
                // 101 and 102 both show the error dialog here.
                if(resultCode != Activity.RESULT_OK) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setCancelable(true);
                    dialog.setMessage(R.string.ringtone_creation_error);
                    dialog.create().show();
                }
            } else if(!activity.getClass().equals(EditSongActivity.class) || resultCode != 102) {
                activity.setResult(resultCode);
                activity.finish();
            }
        } else {
            Log.d(activity.getClass().getSimpleName(), "ignoring result (possibly back button)");
        }
    }
}
