/*
 * Shows the sponsor page the first time in the process and goes straight to ExportActivity on
 * later runs. The flag lives in URMApplication, so it resets when the process restarts. The
 * export's result returns here and is passed back along the chain through ActivityUtils.
 */
package com.quavitec.ringtone.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavitec.ringtone.maker.shared.R;
import com.quavitec.ringtone.maker.utils.activity.ActivityUtils;

/**
 * The sponsor page on the way to the export, shown once a run. Its ad is a stand-in in the layout.
 */
public class SilverPathActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		URMApplication app = (URMApplication) getApplication();
		if (app.getPathShown()) {
			goToExportActivity();
			return;
		}
		// The flag is set before the page is shown, so leaving it with Back also counts as shown.
		app.setPathShown(true);

		setContentView(R.layout.silverpath);
		findViewById(R.id.silverpath_button_skip).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToExportActivity();
			}
		});
	}

	private void goToExportActivity() {
		Intent it = new Intent(this, ExportActivity.class);
		it.setData(getIntent().getData());
		// All extras are copied, so ExportActivity receives the song, times and ids unchanged.
		it.putExtras(getIntent().getExtras());
		startActivityForResult(it, Constants.NEXT_STEP_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ActivityUtils.dispatchOnActivityResult(this, requestCode, resultCode, data);
	}
}
