package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

/** Stand-in for the StartApp ad SDK, which no registry serves. It shows no ad; it logs each call. */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void showAd() {
		Log.i("StartAppAd", "stand-in: no ad shown");
	}

	public void loadAd() {
		Log.i("StartAppAd", "stand-in: no ad loaded");
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
