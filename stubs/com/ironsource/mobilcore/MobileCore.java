package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the MobileCore ad SDK, which no registry serves. It shows no ad: each call only
 * logs that it was made.
 */
public class MobileCore {

	public enum LOG_TYPE {
		DEBUG, PRODUCTION
	}

	public enum AD_UNITS {
		STICKEEZ, INTERSTITIAL, DIRECT_TO_MARKET, NATIVE_ADS
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
		Log.i("MobileCore", "stand-in: init, no ads");
	}

	public static void showStickee(Activity activity) {
		Log.i("MobileCore", "stand-in: no stickee shown");
	}

	public static void showInterstitial(Activity activity, CallbackResponse callback) {
		Log.i("MobileCore", "stand-in: no interstitial shown");
	}
}
