package com.google.android.apps.analytics.easytracking;

import android.app.ListActivity;

/**
 * Plain stand-in for Google Analytics' EasyTracking list activity, which is not rebuilt here: a
 * plain ListActivity that tracks nothing.
 */
public class TrackedListActivity extends ListActivity {
}
