/*
 * Builds the app's main screen: it starts two ad SDKs, loads the logo image through Home when a
 * network is up, and wires buttons that toggle the Processs service, open the settings, text
 * settings and theme screens, and show rate and help dialogs. The power button keeps its choice in
 * the default shared preferences, where the "state" key drives its on/off image and the
 * "AutoStart" key tells MyReceiver whether to start Processs again. The rate dialog is rebuilt on
 * each tap by dialogFunction, which binds its buttons through dialoginit after the layout is set.
 * Lifecycle callbacks are forwarded to the StartApp ad object, and onDestroy cancels Home's shared
 * timer.
 */
package screen.tasking.multi.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.home.sdk.ad.Home;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainAct extends Activity implements OnClickListener {

	ImageView appImage;
	Button mainSettings;
	ImageView textSettings;
	ImageView rateApp;
	Button turnOn;
	/* String Values for main preferences */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/* String Values for state preferences */
	SharedPreferences statePref;
	String state;
	Home fetchImage;
	RelativeLayout rLayout;
	/* Popup Window */
	Dialog dialog;
	Button rate;
	Button more;
	Button exit;
	/**
	 * When this is 1, the next back press hides rLayout and resets it to 0 instead of leaving the
	 * screen.
	 */
	int click;
	Button gift;
	ImageView themeSet;
	Animation blinkAnimation;
	private Activity mActivity;
	private final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";
	/*
	 * Application Close and info popup controller Start
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, because the framework rejects window feature
		// requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// SET CONTEXT
		mActivity = this;
		// MobileCore is set up here before any of its show calls, namely showStickee just below
		// and the gift button's showInterstitial.
		MobileCore.init(mActivity, DEV_HASH, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.STICKEEZ,
				MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.DIRECT_TO_MARKET, MobileCore.AD_UNITS.NATIVE_ADS);
		MobileCore.showStickee(mActivity);

		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);

		setContentView(R.layout.activity_main);
		// Title: Multi Window
		TextView mainTitle = (TextView) findViewById(R.id.multi_window_title_text);
		// Both fonts are read from the app's assets by file name; dialogFont is final so the help
		// listener below can capture it.
		Typeface mainFont = Typeface.createFromAsset(getResources().getAssets(), "MOUSE TRAP!.otf");
		final Typeface dialogFont = Typeface.createFromAsset(getResources().getAssets(), "Aver Bold.ttf");
		mainTitle.setTypeface(mainFont);
		gift = (Button) findViewById(R.id.giftt);

		appImage = (ImageView) findViewById(R.id.ibAppLogo);

		gift.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback body is empty, so whatever the interstitial reports back is
				// ignored.
				MobileCore.showInterstitial(MainAct.this, new CallbackResponse() {
					@Override
					public void onConfirmation(TYPE arg0) {
					}
				});
			}
		});
		appImage.setOnClickListener(MainAct.this);
		// Alpha goes from 1.0 to 0.5 over 500 ms, then reverses and repeats forever, so the logo
		// fades to half opacity and back once every 1000 ms.
		blinkAnimation = new AlphaAnimation(1.0F, 0.5F);
		blinkAnimation.setDuration(500);
		blinkAnimation.setInterpolator(new LinearInterpolator());
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		// Reverse animation at the end so the button will fade back in
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		appImage.startAnimation(blinkAnimation);

		Home.i = 0;
		fetchImage = new Home();
		// The image fetch runs only with a connected network, and any exception it throws is just
		// logged so the screen still comes up.
		if (isNetworkAvailable()) {
			try {
				fetchImage.getImageData(getApplicationContext(), appImage, blinkAnimation);
			} catch (Exception e) {
				Log.d("d", "Exception occured " + e.getMessage());
			}
		}
		Log.d("d", "home.size " + Home.size);

		// The field now holds a new, shallower 1.0-to-0.7 fade, while the logo keeps running the
		// earlier 0.5 animation that was started and handed to getImageData.
		blinkAnimation = new AlphaAnimation(1.0F, 0.7F);
		blinkAnimation.setDuration(500);
		blinkAnimation.setInterpolator(new LinearInterpolator());
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		// Reverse animation at the end so the button will fade back in
		blinkAnimation.setRepeatMode(Animation.REVERSE);

		// Views must be bound here, before the listeners below are attached, or those calls would
		// run on null fields.
		bindViews();

		// String Values for main preferences
		statePref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// This editor writes to the same default preferences file that the power button's
		// restarteditor and MyReceiver use.
		editor = statePref.edit();
		state = statePref.getString("state", "F");

		// The button shows on only when the saved state is not "F" and Processs reports itself
		// running; a stopped service shows off even if "state" is "T".
		if (state.equals("F") || !Processs.isServiceRunning) {
			turnOn.setBackgroundResource(R.drawable.off);
		} else {
			turnOn.setBackgroundResource(R.drawable.on);
		}

		/* Turn On Button */
		turnOn.setOnClickListener(new OnClickListener() {
			// Built once along with the listener; it opens the same default preferences as
			// statePref.
			SharedPreferences autoRestart = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor restarteditor = autoRestart.edit();

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Processs.class);
				// Turning off needs both an in-memory state other than "F" and a running service;
				// any other case, such as state "T" with a stopped service, starts it again.
				if (!state.equals("F") && Processs.isServiceRunning) {
					state = "F";
					turnOn.setBackgroundResource(R.drawable.off);
					stopService(intent);
					// Only AutoStart is written on the way off; the stored "state" key keeps "T",
					// so the image at the next launch comes from Processs.isServiceRunning.
					restarteditor.putString("AutoStart", "dontStart");
					restarteditor.commit();

				} else {
					// Starting writes "state" as "T" and AutoStart as "restart", the value that
					// makes MyReceiver start the service again.
					state = "T";
					turnOn.setBackgroundResource(R.drawable.on);
					editor.putString("state", "T");
					editor.commit();
					startService(intent);
					restarteditor.putString("AutoStart", "restart");
					restarteditor.commit();

				}
			}
		});

		mainSettings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Settings.class));
				// Each screen button finishes this activity after starting the new one, so this
				// instance is gone when the user leaves that screen.
				finish();
			}
		});
		textSettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), TextSettings.class));
				finish();

			}
		});
		rateApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialogFunction must run first, since it builds the dialog stored in the field; a
				// fresh one replaces it on every tap.
				dialogFunction();
				dialog.show();
			}
		});
		themeSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Themes.class));
				finish();
			}
		});
		/* ********************HELP POP UP *********************************** */
		ImageView help = (ImageView) findViewById(R.id.mainmenu_help);
		help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				final Dialog d = new Dialog(MainAct.this);
				// Colour 0 is fully transparent, so only the custom layout's own drawing is
				// visible.
				d.getWindow().setBackgroundDrawable(new ColorDrawable(0));

				d.setCancelable(true);
				d.setCanceledOnTouchOutside(true);
				/* Removing Title of the popup */
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);

				// The requestWindowFeature call above has to come before this setContentView.
				d.setContentView(R.layout.custom_help_dialog);

				/* TextViews */
				TextView helpOne = (TextView) d.findViewById(R.id.help_one);
				TextView helpTwo = (TextView) d.findViewById(R.id.help_two);

				TextView helpAdd = (TextView) d.findViewById(R.id.help_three_add);
				TextView helpRemove = (TextView) d.findViewById(R.id.help_three_remove);
				TextView helpSave = (TextView) d.findViewById(R.id.help_three_save);

				TextView helpFour = (TextView) d.findViewById(R.id.help_four);
				TextView helpFive = (TextView) d.findViewById(R.id.help_five);
				TextView help61 = (TextView) d.findViewById(R.id.help_six1);
				TextView help62 = (TextView) d.findViewById(R.id.help_six2);
				TextView help63 = (TextView) d.findViewById(R.id.help_six3);
				TextView help64 = (TextView) d.findViewById(R.id.help_six4);
				TextView help65 = (TextView) d.findViewById(R.id.help_six5);
				TextView help71 = (TextView) d.findViewById(R.id.help_seven1);
				TextView help72 = (TextView) d.findViewById(R.id.help_seven2);
				TextView help73 = (TextView) d.findViewById(R.id.help_seven3);
				TextView help81 = (TextView) d.findViewById(R.id.help_eight1);
				TextView help82 = (TextView) d.findViewById(R.id.help_eight2);
				TextView help83 = (TextView) d.findViewById(R.id.help_eight3);
				TextView help84 = (TextView) d.findViewById(R.id.help_eight4);

				/* Setting typeface */

				helpOne.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				helpTwo.setTypeface(dialogFont, Typeface.BOLD_ITALIC);

				helpAdd.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				helpRemove.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				helpSave.setTypeface(dialogFont, Typeface.BOLD_ITALIC);

				helpFour.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				helpFive.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				help61.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				help62.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				help63.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				help64.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				help65.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				help71.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				help72.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				help73.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				help81.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				help82.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				help83.setTypeface(dialogFont, Typeface.BOLD_ITALIC);
				help84.setTypeface(dialogFont, Typeface.BOLD_ITALIC);

				d.show();
				// The toast tells the user the help content scrolls sideways.
				Toast.makeText(getApplicationContext(), "Scroll Right", Toast.LENGTH_LONG).show();

			}
		});

	}

	private void bindViews() {
		turnOn = (Button) findViewById(R.id.turn_on);
		mainSettings = (Button) findViewById(R.id.main_Settings);
		textSettings = (ImageView) findViewById(R.id.disable_Title);
		rateApp = (ImageView) findViewById(R.id.rate_App);
		themeSet = (ImageView) findViewById(R.id.theme_select);
	}

	/*
	 * Pop Window
	 */
	public void dialogFunction() {
		// Each call builds a new Dialog and stores it in the field that the button handlers below
		// dismiss.
		dialog = new Dialog(this);

		/* Removing Title of the popup */
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.dialog);
		// dialoginit looks the buttons up inside the dialog, so it only works after
		// setContentView; called earlier, rate, more and exit would be null.
		dialoginit();

		/* Rate Button */
		rate.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// A VIEW intent on the store page; which app handles it depends on what the device
				// has installed.
				Intent rate = new Intent("android.intent.action.VIEW",
						Uri.parse("https://play.google.com/store/apps/details?id=screen.tasking.multi.window"));
				startActivity(rate);
			}
		});

		/* More button */
		more.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Toast.makeText(getApplicationContext(), "Thanks for valueble feedback..!!", Toast.LENGTH_SHORT).show();
				dialog.dismiss();

			}
		});

		/* Exit Button */
		exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startAppAd.showAd();
				startAppAd.loadAd(); // Instead of
										// "showAd()"
										// use
										// "loadAd()"
										// to
										// cache
										// the
										// ad,
										// use
										// "showAd"
										// to
										// show
										// the
										// ad
				dialog.dismiss();
			}
		});
	};

	public void dialoginit() {
		rate = (Button) dialog.findViewById(R.id.rate);
		more = (Button) dialog.findViewById(R.id.more);
		exit = (Button) dialog.findViewById(R.id.exit);
	}

	/*** Application Close and Info popup ***/
	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause are forwarded so the StartApp ad object follows this activity's
		// lifecycle.
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	public void onBackPressed() {
		// With click at 1 the back press is used up hiding rLayout; otherwise the ad object sees
		// it first and then the activity closes.
		if (click == 1) {
			rLayout.setVisibility(View.GONE);
			click = 0;
		} else {
			startAppAd.onBackPressed();
			super.onBackPressed();
		}
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false when no network is active, and also when one exists but is not connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	public void onClick(View view) {
		// The logo's content description is used as the URL to open, so a tap on a logo with no
		// description does nothing.
		if (view.getId() == R.id.ibAppLogo && isNetworkAvailable() && view.getContentDescription() != null) {
			// The cast requires the content description to be a String instance.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) view.getContentDescription()));
			startActivity(browserIntent);
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("d", "Inside on destroy main activity ");
		// Home.timer is static, so it is cancelled here to keep it from outliving this activity;
		// the null check skips this when no timer was set.
		if (Home.timer != null) {
			Home.timer.cancel();
		}
		super.onDestroy();
	}

}
