/*
 * Settings screen for a sliding tab. The tab's side, open speed, size and opacity are kept as
 * strings in the default SharedPreferences. onCreate reads each stored value to pick a drawable,
 * then attaches click listeners that step each value through a fixed cycle, commit it and mirror
 * it in a field. For side, speed and size, if Processs.isServiceRunning is set, the Processs
 * service is stopped, "state" is written as "T" and the service is started again. Opacity instead
 * sets an alpha on Processs.buttonIcon directly. Two help buttons toggle blinking hint images, and
 * the back key hides open hints before it leaves for MainAct.
 */
package screen.tasking.multi.window;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class Settings extends Activity {

	/**
	 * Mirrors the stored "directs" value. The side listener decides the next value from this
	 * field, not from the preferences, so every branch must assign it right after committing.
	 */
	String directions;
	/**
	 * Default preferences plus one shared editor. The side, speed and size listeners use this
	 * editor to write "state" before restarting the service.
	 */
	SharedPreferences stateSendPref;
	SharedPreferences.Editor StateEditor;
	/**
	 * Like directions, sizeOfTab, opacityOfTab and speed hold the current cycle step. Their
	 * listeners compare against these fields to choose the next step.
	 */
	String sizeOfTab;
	String opacityOfTab;
	String speed;
	/**
	 * check1 is 1 while the upper hint group (position and speed) is showing and 0 while it is
	 * hidden; check2 does the same for the lower group. onKeyDown reads both to decide whether
	 * back only closes hints.
	 */
	int check1;
	int check2;

	ImageView tabArrowHelp;
	ImageView tabsizeHelp;
	ImageView tabtransHelp;
	ImageView tabPoshelp;
	ImageView tabSpeedhelp;
	Animation animtabArrow;
	Animation animtabSize;
	Animation animtabtrans;
	Animation animtabPos;
	Animation animtabSpeed;
	ImageView upperHelp;
	ImageView lowerHelp;
	/**
	 * Parity counters for the two help buttons: an even value means the next tap shows the hints.
	 * Both start at 1 and are bumped once in onCreate, so the first tap sees 2 and shows.
	 */
	int click1 = 1;
	int click2 = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView; requesting a window feature after content is added
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings);

		// Two font files are loaded from the assets folder. One is for the main title, and the
		// other is applied in bold to the four section titles.
		Typeface settingMainTitleFont = Typeface.createFromAsset(
				getResources().getAssets(), "MOUSE TRAP!.otf");
		Typeface settingfont = Typeface.createFromAsset(getResources()
				.getAssets(), "Aver Bold.ttf");

		TextView settingMainTitle = (TextView) findViewById(R.id.setting_main_title);
		TextView position_title = (TextView) findViewById(R.id.position_title);
		TextView speed_title = (TextView) findViewById(R.id.speed_title);
		TextView tab_size_title = (TextView) findViewById(R.id.tab_size_title);
		TextView tab_transparency = (TextView) findViewById(R.id.tab_opacity_title);
		settingMainTitle.setTypeface(settingMainTitleFont);
		position_title.setTypeface(settingfont, Typeface.BOLD);
		speed_title.setTypeface(settingfont, Typeface.BOLD);
		tab_size_title.setTypeface(settingfont, Typeface.BOLD);
		tab_transparency.setTypeface(settingfont, Typeface.BOLD);

		final ImageView slideBarDir = (ImageView) findViewById(R.id.slideBar_Side);
		final ImageView slideBarSpd = (ImageView) findViewById(R.id.speed_Bar);
		final TextView speedText = (TextView) findViewById(R.id.speedText);
		final ImageView tabSize = (ImageView) findViewById(R.id.tabsizebar);
		final ImageView tabOpacity = (ImageView) findViewById(R.id.tabopacitybar);
		tabArrowHelp = (ImageView) findViewById(R.id.tabPointerHelp);
		tabsizeHelp = (ImageView) findViewById(R.id.tabsizeHelp);
		tabtransHelp = (ImageView) findViewById(R.id.tabtransHelp);
		tabPoshelp = (ImageView) findViewById(R.id.sliderPosHelp);
		tabSpeedhelp = (ImageView) findViewById(R.id.sliderSpeedhelp);
		// Each hint image gets its own instance of the same blink animation, so groups can be
		// started and cleared independently.
		animtabArrow = AnimationUtils.loadAnimation(this, R.anim.blink);
		animtabSize = AnimationUtils.loadAnimation(this, R.anim.blink);
		animtabtrans = AnimationUtils.loadAnimation(this, R.anim.blink);
		animtabPos = AnimationUtils.loadAnimation(this, R.anim.blink);
		animtabSpeed = AnimationUtils.loadAnimation(this, R.anim.blink);
		upperHelp = (ImageView) findViewById(R.id.upperPosHelp);
		lowerHelp = (ImageView) findViewById(R.id.lowerSizeHelp);

		// 1 becomes 2 for each counter, so the first tap on either help button takes the show
		// branch.
		click1++;
		click2++;

		stateSendPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		StateEditor = stateSendPref.edit();

		final SharedPreferences slideBarDirections = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Defaults to "left" when nothing is stored. Any other stored string shows the right
		// drawable, and the first tap then switches to "left".
		directions = slideBarDirections.getString("directs", "left");
		if (directions.equals("left")) {
			slideBarDir.setBackgroundResource(R.drawable.left);
		} else {
			slideBarDir.setBackgroundResource(R.drawable.right);
		}

		final SharedPreferences slideBarSpeed = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Defaults to "fast". A stored value outside the five names leaves the bar and text as
		// laid out, and later taps match no branch, so the speed can no longer change.
		speed = slideBarSpeed.getString("openSpeed", "fast");
		if (speed.equals("veryfast")) {
			slideBarSpd.setBackgroundResource(R.drawable.veryfast);
			speedText.setText(R.string.veryfast);
		} else if (speed.equals("fast")) {
			slideBarSpd.setBackgroundResource(R.drawable.fast);
			speedText.setText(R.string.fast);
		} else if (speed.equals("medium")) {
			slideBarSpd.setBackgroundResource(R.drawable.medium);
			speedText.setText(R.string.medium);
		} else if (speed.equals("slow")) {
			slideBarSpd.setBackgroundResource(R.drawable.slow);
			speedText.setText(R.string.slow);
		} else if (speed.equals("veryslow")) {
			slideBarSpd.setBackgroundResource(R.drawable.veryslow);
			speedText.setText(R.string.veryslow);
		}

		final SharedPreferences sideBarSize = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The size bar reuses the speed drawables as five step images: size1 shows veryfast
		// through size5 showing veryslow. An unknown stored value matches nothing here or in the
		// listener.
		sizeOfTab = sideBarSize.getString("barsize", "size1");
		if (sizeOfTab.equals("size1")) {
			tabSize.setBackgroundResource(R.drawable.veryfast);
		} else if (sizeOfTab.equals("size2")) {
			tabSize.setBackgroundResource(R.drawable.fast);
		} else if (sizeOfTab.equals("size3")) {
			tabSize.setBackgroundResource(R.drawable.medium);
		} else if (sizeOfTab.equals("size4")) {
			tabSize.setBackgroundResource(R.drawable.slow);
		} else if (sizeOfTab.equals("size5")) {
			tabSize.setBackgroundResource(R.drawable.veryslow);
		}

		final SharedPreferences sideBarOpac = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Same five-image mapping as size: opac1 shows veryfast through opac5 showing veryslow.
		opacityOfTab = sideBarOpac.getString("baropac", "opac1");
		if (opacityOfTab.equals("opac1")) {
			tabOpacity.setBackgroundResource(R.drawable.veryfast);
		} else if (opacityOfTab.equals("opac2")) {
			tabOpacity.setBackgroundResource(R.drawable.fast);
		} else if (opacityOfTab.equals("opac3")) {
			tabOpacity.setBackgroundResource(R.drawable.medium);
		} else if (opacityOfTab.equals("opac4")) {
			tabOpacity.setBackgroundResource(R.drawable.slow);
		} else if (opacityOfTab.equals("opac5")) {
			tabOpacity.setBackgroundResource(R.drawable.veryslow);
		}

		// Flips the side between left and right on each tap. The listener keeps its own editor on
		// the same default preferences.
		slideBarDir.setOnClickListener(new OnClickListener() {

			SharedPreferences sBarDir = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = sBarDir.edit();

			@Override
			public void onClick(View v) {
				// Only an exact "left" goes right; every other value goes left.
				if (directions.equals("left")) {

					slideBarDir.setBackgroundResource(R.drawable.right);
					editor.putString("directs", "right");
					editor.commit();

					directions = "right";
					// The new side is committed before the service is stopped and started, so it
					// is already stored when the service starts again. Nothing is restarted if
					// isServiceRunning is false.
					Intent i = new Intent(getApplicationContext(),
							Processs.class);

					if (Processs.isServiceRunning == true) {
						stopService(i);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(i);
					}

				} else {

					slideBarDir.setBackgroundResource(R.drawable.left);
					editor.putString("directs", "left");
					editor.commit();

					directions = "left";

					Intent i = new Intent(getApplicationContext(),
							Processs.class);

					if (Processs.isServiceRunning == true) {
						stopService(i);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(i);
					}

				}
			}
		});

		// Cycles veryfast → fast → medium → slow → veryslow → veryfast. For example, a stored
		// "medium" shows medium; one tap shows the slow drawable and text, commits "slow" and sets
		// speed to "slow".
		slideBarSpd.setOnClickListener(new OnClickListener() {

			SharedPreferences sBarSpd = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = sBarSpd.edit();

			@Override
			public void onClick(View v) {
				// Each branch updates the drawable, the label and the stored value, then the speed
				// field. Only one branch runs per tap, because the field is checked before it is
				// reassigned.
				if (speed.equals("veryfast")) {
					slideBarSpd.setBackgroundResource(R.drawable.fast);
					editor.putString("openSpeed", "fast");
					speedText.setText(R.string.fast);
					editor.commit();

					speed = "fast";

					Intent i = new Intent(getApplicationContext(),
							Processs.class);

					if (Processs.isServiceRunning == true) {
						stopService(i);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(i);
					}

				} else if (speed.equals("fast")) {
					slideBarSpd.setBackgroundResource(R.drawable.medium);
					editor.putString("openSpeed", "medium");
					speedText.setText(R.string.medium);
					editor.commit();

					speed = "medium";
					Intent i = new Intent(getApplicationContext(),
							Processs.class);

					if (Processs.isServiceRunning == true) {
						stopService(i);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(i);
					}

				} else if (speed.equals("medium")) {
					slideBarSpd.setBackgroundResource(R.drawable.slow);
					editor.putString("openSpeed", "slow");
					speedText.setText(R.string.slow);
					editor.commit();

					speed = "slow";

					Intent i = new Intent(getApplicationContext(),
							Processs.class);

					if (Processs.isServiceRunning == true) {
						stopService(i);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(i);
					}

				} else if (speed.equals("slow")) {
					slideBarSpd.setBackgroundResource(R.drawable.veryslow);
					editor.putString("openSpeed", "veryslow");
					speedText.setText(R.string.veryslow);
					editor.commit();

					speed = "veryslow";

					Intent i = new Intent(getApplicationContext(),
							Processs.class);

					if (Processs.isServiceRunning == true) {
						stopService(i);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(i);
					}

				} else if (speed.equals("veryslow")) {
					slideBarSpd.setBackgroundResource(R.drawable.veryfast);
					editor.putString("openSpeed", "veryfast");
					speedText.setText(R.string.veryfast);
					editor.commit();

					speed = "veryfast";

					Intent i = new Intent(getApplicationContext(),
							Processs.class);

					if (Processs.isServiceRunning == true) {
						stopService(i);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(i);
					}

				}

			}
		});

		// Cycles size1 → size2 → … → size5 → size1 with the same drawable steps as at startup, and
		// restarts the service after each committed step when it is running.
		tabSize.setOnClickListener(new OnClickListener() {

			SharedPreferences tabsize = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = tabsize.edit();

			@Override
			public void onClick(View v) {
				if (sizeOfTab.equals("size1")) {
					tabSize.setBackgroundResource(R.drawable.fast);
					editor.putString("barsize", "size2");
					editor.commit();

					sizeOfTab = "size2";

					Intent i = new Intent(getApplicationContext(),
							Processs.class);

					if (Processs.isServiceRunning) {
						stopService(i);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(i);
					}

				} else if (sizeOfTab.equals("size2")) {
					tabSize.setBackgroundResource(R.drawable.medium);
					editor.putString("barsize", "size3");
					editor.commit();

					sizeOfTab = "size3";

					Intent i = new Intent(getApplicationContext(),
							Processs.class);

					if (Processs.isServiceRunning) {
						stopService(i);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(i);
					}
				} else if (sizeOfTab.equals("size3")) {
					tabSize.setBackgroundResource(R.drawable.slow);
					editor.putString("barsize", "size4");
					editor.commit();

					sizeOfTab = "size4";

					Intent i = new Intent(getApplicationContext(),
							Processs.class);

					if (Processs.isServiceRunning) {
						stopService(i);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(i);
					}
				} else if (sizeOfTab.equals("size4")) {
					tabSize.setBackgroundResource(R.drawable.veryslow);
					editor.putString("barsize", "size5");
					editor.commit();

					sizeOfTab = "size5";

					Intent i = new Intent(getApplicationContext(),
							Processs.class);

					if (Processs.isServiceRunning) {
						stopService(i);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(i);
					}
				} else if (sizeOfTab.equals("size5")) {
					tabSize.setBackgroundResource(R.drawable.veryfast);
					editor.putString("barsize", "size1");
					editor.commit();

					sizeOfTab = "size1";

					Intent i = new Intent(getApplicationContext(),
							Processs.class);

					if (Processs.isServiceRunning) {
						stopService(i);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(i);
					}
				}
			}
		});

		// Cycles opac1 through opac5 and back. This listener does not restart the service; it sets
		// the alpha of Processs.buttonIcon at once.
		tabOpacity.setOnClickListener(new OnClickListener() {

			SharedPreferences tabopacity = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = tabopacity.edit();

			@Override
			public void onClick(View v) {
				// Alpha per step: opac1 1.0, opac2 0.8, opac3 0.6, opac4 0.4, opac5 0.3. For
				// example, tapping at opac3 stores "opac4" and sets 0.4.
				if (opacityOfTab.equals("opac1")) {
					tabOpacity.setBackgroundResource(R.drawable.fast);
					editor.putString("baropac", "opac2");
					editor.commit();

					opacityOfTab = "opac2";

					if (Processs.isServiceRunning) {
						Processs.buttonIcon.setAlpha(0.8f);
					}

				} else if (opacityOfTab.equals("opac2")) {
					tabOpacity.setBackgroundResource(R.drawable.medium);
					editor.putString("baropac", "opac3");
					editor.commit();

					opacityOfTab = "opac3";

					if (Processs.isServiceRunning) {
						Processs.buttonIcon.setAlpha(0.6f);
					}

				} else if (opacityOfTab.equals("opac3")) {
					tabOpacity.setBackgroundResource(R.drawable.slow);
					editor.putString("baropac", "opac4");
					editor.commit();

					opacityOfTab = "opac4";

					if (Processs.isServiceRunning) {
						Processs.buttonIcon.setAlpha(0.4f);
					}

				} else if (opacityOfTab.equals("opac4")) {
					tabOpacity.setBackgroundResource(R.drawable.veryslow);
					editor.putString("baropac", "opac5");
					editor.commit();

					opacityOfTab = "opac5";

					if (Processs.isServiceRunning) {
						Processs.buttonIcon.setAlpha(0.3f);
					}

				} else if (opacityOfTab.equals("opac5")) {
					tabOpacity.setBackgroundResource(R.drawable.veryfast);
					editor.putString("baropac", "opac1");
					editor.commit();

					opacityOfTab = "opac1";

					if (Processs.isServiceRunning) {
						Processs.buttonIcon.setAlpha(1.0f);
					}

				}
			}
		});

		// Toggles the position and speed hints by the parity of click1. Trace: click1 is 2, so the
		// tap shows and blinks both images and makes it 3; the next tap sees 3 and hides them,
		// making it 4.
		upperHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (click1 % 2 == 0) {
					tabPoshelp.setVisibility(View.VISIBLE);
					tabSpeedhelp.setVisibility(View.VISIBLE);
					tabPoshelp.startAnimation(animtabPos);
					tabSpeedhelp.startAnimation(animtabSpeed);

					upperHelp.setBackgroundResource(R.drawable.help_selected);

					click1++;
					// Recorded so that the back key knows this group is open.
					check1 = 1;

				} else {
					upperHelp.setBackgroundResource(R.drawable.help);
					tabPoshelp.setVisibility(View.GONE);
					tabSpeedhelp.setVisibility(View.GONE);
					tabPoshelp.clearAnimation();
					tabSpeedhelp.clearAnimation();

					click1++;
					check1 = 0;
				}
			}
		});

		// Toggles the size, opacity and arrow hints by the parity of click2, the same way as the
		// upper group. check2 records whether they are showing.
		lowerHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (click2 % 2 == 0) {
					tabsizeHelp.setVisibility(View.VISIBLE);
					tabtransHelp.setVisibility(View.VISIBLE);
					tabArrowHelp.setVisibility(View.VISIBLE);
					tabsizeHelp.startAnimation(animtabSize);
					tabtransHelp.startAnimation(animtabtrans);
					tabArrowHelp.startAnimation(animtabArrow);

					click2++;
					lowerHelp.setBackgroundResource(R.drawable.help_selected);

					check2 = 1;

				} else {
					lowerHelp.setBackgroundResource(R.drawable.help);
					tabsizeHelp.setVisibility(View.GONE);
					tabtransHelp.setVisibility(View.GONE);
					tabArrowHelp.setVisibility(View.GONE);
					tabsizeHelp.clearAnimation();
					tabtransHelp.clearAnimation();
					tabArrowHelp.clearAnimation();

					click2++;
					check2 = 0;
				}
			}
		});

	}

	/**
	 * Only the back key is handled: it returns true, while every other key returns false and is
	 * reported as not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// If either hint group is open, back closes both and stays on this screen. Hiding a
			// group that is already hidden only resets its views again.
			if (check1 == 1 || check2 == 1) {
				upperHelp.setBackgroundResource(R.drawable.help);
				tabPoshelp.setVisibility(View.GONE);
				tabSpeedhelp.setVisibility(View.GONE);
				tabPoshelp.clearAnimation();
				tabSpeedhelp.clearAnimation();

				// Only the counter of a group that was open is advanced, as a hide tap advances it,
				// so each counter stays in step with its hidden state.
				click1 += check1;
				check1 = 0;

				lowerHelp.setBackgroundResource(R.drawable.help);
				tabsizeHelp.setVisibility(View.GONE);
				tabtransHelp.setVisibility(View.GONE);
				tabArrowHelp.setVisibility(View.GONE);
				tabsizeHelp.clearAnimation();
				tabtransHelp.clearAnimation();
				tabArrowHelp.clearAnimation();

				click2 += check2;
				check2 = 0;

			} else {

				// With no hints open, back starts MainAct and finishes this activity, so it leaves
				// the back stack.
				Intent send = new Intent(getApplicationContext(),
						MainAct.class);
				startActivity(send);
				finish();
			}

		}
			handled = true;
			break;
		}
		return handled;
	}

}
