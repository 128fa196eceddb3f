/*
 * Lets the user pick one of four sidebar themes or a custom sidebar color, and saves each choice
 * in the default SharedPreferences. onCreate reads "themeNo" and "sidebarcolor" to highlight the
 * saved theme and preview the saved color, then wires the click listeners. A theme click writes
 * the theme number and the default markers; the color dialog's OK button goes through
 * settingCustomBarColor, which writes the "customcolor" marker and the color. After any choice, a
 * running Processs service is stopped, "state" is set to "T" and the service is started again. Two
 * help overlays toggle through counters and flags that onKeyDown also reads.
 */
package screen.tasking.multi.window;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

//This Theme activity allows user to select theme of their choice and customize the color of the side bar
public class Themes extends Activity {
	SharedPreferences stateSendPref;
	ImageView ColorPreview;
	/**
	 * Shared by every restart path to write "state" = "T" between stopService and startService.
	 */
	SharedPreferences.Editor StateEditor;
	ImageView defaultThemeHelp,customThemeHelp;
	Animation animdefault,animcustom;
	/**
	 * check1 and check2 are 1 while the upper or lower help overlay is shown and 0 otherwise;
	 * onKeyDown uses them to decide what Back does.
	 */
	int themeChoice,check1,check2;
	ImageView upperHelp,lowerHelp;
	/**
	 * Parity counters: an even value means the next tap opens that help, an odd value means it
	 * closes it.
	 */
	int click1=1,click2=1;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_layout);
		TextView title1=(TextView) findViewById(R.id.theme_main_title);
		TextView title2=(TextView) findViewById(R.id.slide_bar_color_text);
		Typeface font=Typeface.createFromAsset(getResources().getAssets(), "MOUSE TRAP!.otf");
		Typeface font2 = Typeface.createFromAsset(getResources().getAssets(),  
				"Aver Bold.ttf");  
		title1.setTypeface(font);
		title2.setTypeface(font2,Typeface.BOLD);
		
		// initialization of all variables as to import from XML layout
		final ImageView theme1=(ImageView)findViewById(R.id.theme1);
		final ImageView theme2=(ImageView)findViewById(R.id.theme2);
		final ImageView theme3=(ImageView)findViewById(R.id.theme3);
		final ImageView theme4=(ImageView)findViewById(R.id.theme4);
		final ImageView ColorPicker=(ImageView)findViewById(R.id.customColorIcon);
		ColorPreview=(ImageView)findViewById(R.id.slidebarcolor);
		defaultThemeHelp=(ImageView)findViewById(R.id.defaultthemeHelp);
		customThemeHelp=(ImageView)findViewById(R.id.customthemeHelp);
		animdefault=AnimationUtils.loadAnimation(this, R.anim.blink);
		animcustom=AnimationUtils.loadAnimation(this, R.anim.blink);
		upperHelp=(ImageView)findViewById(R.id.upperHelp);
		lowerHelp=(ImageView)findViewById(R.id.lowerHelp);
		// Both counters become 2 here, so the first tap on either help icon opens its overlay (2
		// is even, then 3 is odd, so the second tap closes it).
		click1++;click2++;
		
		//sharedpreference for changing the state of service
		stateSendPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		StateEditor = stateSendPref.edit();
		
		//to show the previously selected custom color of side bar
		int color = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("sidebarcolor",Color.BLACK);
		ColorPreview.setBackgroundColor(color);
		
		SharedPreferences getTheme = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Defaults to 1, so a first launch highlights theme1; any value outside 1 to 4 leaves all
		// four icons on their layout backgrounds.
		themeChoice = getTheme.getInt("themeNo", 1);      //getting previously saved theme no.
		if(themeChoice==1)
		{
			theme1.setBackgroundResource(R.drawable.theme_1_active);
		}else if(themeChoice==2)
		{
			theme2.setBackgroundResource(R.drawable.theme_2_active);
		}else if(themeChoice==3)
		{
			theme3.setBackgroundResource(R.drawable.theme_3_active);
		}else if(themeChoice==4)
		{
			theme4.setBackgroundResource(R.drawable.theme_4_active);
		}
		
		//actions to be performed on clicking on various theme icons
		theme1.setOnClickListener(new View.OnClickListener () {
			// The editor is created once, when the listener is built, and reused for every click
			// on this icon.
			SharedPreferences selectedTheme = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor=selectedTheme.edit();
			public void onClick(View v) {
				theme1.setBackgroundResource(R.drawable.theme_1_active);
				theme2.setBackgroundResource(R.drawable.theme_2);
				theme3.setBackgroundResource(R.drawable.theme_3);
				theme4.setBackgroundResource(R.drawable.theme_4);
				// Both keys are written back to their own names, which replaces a "customcolor"
				// marker left by settingCustomBarColor with the default one.
				editor.putString("defaulttextcolor", "defaulttextcolor");
				editor.putString("defaultbarcolor", "defaultbarcolor");
				// themeNo is what onCreate reads on the next visit to pick the highlighted icon.
				editor.putInt("themeNo", 1);			// save selected theme no. 
				editor.commit();
				themeChoice=1;
				// If the service is not running, only the preferences change, and they are there
				// for its next start.
				Intent i = new Intent(getApplicationContext(),Processs.class);
				if(Processs.isServiceRunning)			// restarting the service with state 'T' if it is running
				{
					stopService(i);							
					// The "state" value is committed synchronously before startService is called.
					StateEditor.putString("state","T");
					StateEditor.commit();
					startService(i);
				}
			}
		});
		// Same steps as theme1, with theme2 highlighted and themeNo set to 2.
		theme2.setOnClickListener(new View.OnClickListener () {
			SharedPreferences selectedTheme = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor	editor=selectedTheme.edit();

			public void onClick(View v) {
				theme2.setBackgroundResource(R.drawable.theme_2_active);
				theme1.setBackgroundResource(R.drawable.theme_1);
				theme3.setBackgroundResource(R.drawable.theme_3);
				theme4.setBackgroundResource(R.drawable.theme_4);
				editor.putString("defaulttextcolor", "defaulttextcolor");
				editor.putString("defaultbarcolor", "defaultbarcolor");
				editor.putInt("themeNo", 2);
				editor.commit();
				themeChoice=2;
				Intent i = new Intent(getApplicationContext(),Processs.class);
				if(Processs.isServiceRunning)
				{
					stopService(i);
					StateEditor.putString("state","T");
					StateEditor.commit();
					startService(i);
				}

			}
		});
		// Same steps as theme1, with theme3 highlighted and themeNo set to 3.
		theme3.setOnClickListener(new View.OnClickListener () {
			SharedPreferences selectedTheme = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor	editor=selectedTheme.edit();

			public void onClick(View v) {
				theme3.setBackgroundResource(R.drawable.theme_3_active);
				theme1.setBackgroundResource(R.drawable.theme_1);
				theme2.setBackgroundResource(R.drawable.theme_2);
				theme4.setBackgroundResource(R.drawable.theme_4);
				editor.putString("defaulttextcolor", "defaulttextcolor");
				editor.putString("defaultbarcolor", "defaultbarcolor");
				editor.putInt("themeNo", 3);
				editor.commit();
				themeChoice=3;
				Intent i = new Intent(getApplicationContext(),Processs.class);
				if(Processs.isServiceRunning)
				{
					stopService(i);
					StateEditor.putString("state","T");
					StateEditor.commit();
					startService(i);
				}

			}
		});
		// Same steps as theme1, with theme4 highlighted and themeNo set to 4.
		theme4.setOnClickListener(new View.OnClickListener () {
			SharedPreferences selectedTheme = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor	editor=selectedTheme.edit();

			public void onClick(View v) {
				theme4.setBackgroundResource(R.drawable.theme_4_active);
				theme1.setBackgroundResource(R.drawable.theme_1);
				theme2.setBackgroundResource(R.drawable.theme_2);
				theme3.setBackgroundResource(R.drawable.theme_3);
				editor.putString("defaulttextcolor", "defaulttextcolor");
				editor.putString("defaultbarcolor", "defaultbarcolor");
				editor.putInt("themeNo", 4);
				editor.commit();
				themeChoice=4;
				Intent i = new Intent(getApplicationContext(),Processs.class);
				if(Processs.isServiceRunning)
				{
					stopService(i);
					StateEditor.putString("state","T");
					StateEditor.commit();
					startService(i);
				}
			}
		});
		// Both the picker icon and the color preview open the same dialog.
		ColorPicker.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {
				onClickColorPickerDialog();		// opening color picker on clicking on this
			}
			
		});
		ColorPreview.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) {
				onClickColorPickerDialog();
			}
			
		});
		upperHelp.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Example: click1 is 2 on the first tap, so the help is shown and click1 becomes
				// 3; the next tap sees 3, hides it, and click1 becomes 4.
				if(click1%2==0)
			{
					defaultThemeHelp.setVisibility(View.VISIBLE);
					defaultThemeHelp.startAnimation(animdefault);
					upperHelp.setBackgroundResource(R.drawable.help_selected);
					click1++;
					check1=1;
			}
			else
			{
				defaultThemeHelp.setVisibility(View.GONE);
				defaultThemeHelp.clearAnimation();
				upperHelp.setBackgroundResource(R.drawable.help);
				click1++;
				check1=0;
			}
			}	
		});
		// Mirrors the upper help, using click2 and check2 for the custom theme help.
		lowerHelp.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(click2%2==0)
				{
					lowerHelp.setBackgroundResource(R.drawable.help_selected);
						customThemeHelp.setVisibility(View.VISIBLE);
						customThemeHelp.startAnimation(animcustom);
						click2++;
						check2=1;
				}
				else
				{
					lowerHelp.setBackgroundResource(R.drawable.help);
					customThemeHelp.setVisibility(View.GONE);
					customThemeHelp.clearAnimation();
					click2++;
					check2=0;
				}
			}
		});
	}
	//Color Picker functions........................................................................................
	public void onClickColorPickerDialog() {
		// The dialog starts from "color_2", not from "sidebarcolor", so it reopens on the last
		// color confirmed in the dialog; it starts from black before the first confirmation.
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		final int initialValue = prefs.getInt("color_2", Color.BLACK);

		// initialValue - the initial color that is set in the color picker
		final ColorPickerDialog colorDialog = new ColorPickerDialog(this,
				initialValue);
		// With the alpha slider shown, the chosen color can carry transparency, which the
		// eight-digit hex string keeps.
		colorDialog.setAlphaSliderVisible(true);
		colorDialog.setTitle("Pick a Color!");
		colorDialog.setButton(DialogInterface.BUTTON_POSITIVE,	getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,	final int which) {
						// The picked int goes through hex and back; for example, 0x80FF0000
						// becomes "#80FF0000" and parses back to the same value.
						String hexValue = colorToHexString(colorDialog
								.getColor());
						try {
							int color = Color.parseColor(hexValue);
							ColorPreview.setBackgroundColor(color);
							settingCustomBarColor(color);	
						} catch (Exception e) {
							// On a parse failure the preview and sidebar color are left unchanged.
							Toast.makeText(getApplicationContext(), "Unknown Color", Toast.LENGTH_LONG).show();	
						}
						// "color_2" is saved even when parsing failed, so the dialog reopens on
						// the picked color either way.
						final SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("color_2", colorDialog.getColor());
						editor.commit();
					}
				});
		colorDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Do nothing.
					}
				});
		colorDialog.show();
	}
	// Convert color to Readable form of Hexadecimal String....................................................
	@SuppressLint("DefaultLocale")
	private String colorToHexString(int color) {
		// %08X pads to eight hex digits, so alpha is always present; for example, 0x0000FF00
		// becomes "#0000FF00".
		return String.format("#%08X", 0xFFFFFFFF & color);
	}

	/**
	 * Sets "defaultbarcolor" to "customcolor", which a later theme click resets back to
	 * "defaultbarcolor", and stores the color as an int under "sidebarcolor".
	 */
	public void settingCustomBarColor(int color) {
		SharedPreferences customcolor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = customcolor.edit();
		editor.putString("defaultbarcolor", "customcolor");
		editor.putInt("sidebarcolor", color);
		editor.commit();
		Intent i = new Intent(getApplicationContext(),Processs.class);
		// Same restart sequence as the theme clicks, so a running service comes back with "state"
		// set to "T".
		if(Processs.isServiceRunning)
		{
			stopService(i);
			StateEditor.putString("state","T");
			StateEditor.commit();
			startService(i);
		}
	}
	@Override
	      public boolean onKeyDown(int keyCode, KeyEvent event) {  
	          // Back is always consumed: it either leaves for MainAct or only closes open help
	          // overlays.
	          if (keyCode == KeyEvent.KEYCODE_BACK) {                // if back button is pressed
	        	  // Both flags must be 0, meaning no help overlay is open, before the screen is
	        	  // left.
	        	  if((check1!=1)&&(check2!=1))            // if no help is opened in screen
	        	  {
	        	  // finish() removes this activity, so going back from MainAct does not return
	        	  // here.
	        	  startActivity(new Intent(getApplicationContext(),MainAct.class));
	    		finish();
	        	  }
	        	  else                                    // if any help is opened in screen
	        	  {
	        	  // Both helps are closed; only the counter of a help that was open is bumped.
	        	  defaultThemeHelp.setVisibility(View.GONE);      
					defaultThemeHelp.clearAnimation();
					upperHelp.setBackgroundResource(R.drawable.help);
					// Adding the flag bumps only a counter whose help was open, which makes it
					// even again; for example, click1 = 3 with check1 = 1 becomes 4, so the next
					// tap reopens the help.
					click1+=check1;
					check1=0;
					lowerHelp.setBackgroundResource(R.drawable.help);
					customThemeHelp.setVisibility(View.GONE);
					customThemeHelp.clearAnimation();
					click2+=check2;
					check2=0;
	        	  }
	        	  return true;
	        }
	        // Keys other than Back are reported as not handled.
	        return false;
	    }
}
