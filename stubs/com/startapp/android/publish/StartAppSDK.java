package com.startapp.android.publish;

import android.content.Context;

/** Stand-in for the StartApp ad SDK, which no registry serves: it starts nothing. */
public class StartAppSDK {

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
