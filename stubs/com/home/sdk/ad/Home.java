package com.home.sdk.ad;

import java.util.Timer;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Stand-in for the cross-promotion server's client, which can't be had. It fetches nothing: the
 * logo gets one promoted link, the store page of the context's own package, as its content
 * description, and size counts that link. It starts no timer.
 */
public class Home {

	public static int i;
	public static int size;
	public static Timer timer;

	public void getImageData(Context context, ImageView image, Animation animation) {
		image.setContentDescription("https://play.google.com/store/apps/details?id=" + context.getPackageName());
		size = 1;
	}
}
