/*
 * Lets the user change three text settings (visibility on or off, a size step from 1 to 5, and a
 * color) and shows the stored value of each when the screen opens. Each setting is read from and
 * written to the default SharedPreferences under "visibility", "textsize" and "txtColor", and each
 * write is committed at once. After a change, if Processs.isServiceRunning is true, the Processs
 * service is stopped, "state" is set to "T" and the service is started again. A help button
 * toggles blinking hint icons, and the back key either hides them or returns to MainAct.
 */
package screen.tasking.multi.window;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class TextSettings extends Activity
{
	/**
	 * textColor is the swatch whose background shows the current text color. The three help
	 * ImageViews are the hints that the help button and the back key show and hide together.
	 */
	ImageView textColor, help, visibilityHelp, textsizeHelp, textcolorHelp;
	SharedPreferences stateSendPref;
	Animation animVisibility, animSize, animColor;
	SharedPreferences.Editor StateEditor;
	/**
	 * Parity counter for the help toggle. It starts at 1 and onCreate raises it to 2, so the first
	 * help tap sees an even value and shows the hints; each later tap or back-key hide adds one.
	 */
	int click = 1;
	String Visibility;
	/**
	 * size mirrors the stored "textsize" step so the size listener can pick the next step without
	 * rereading preferences. check is 1 while the hints are shown and 0 otherwise, and onKeyDown
	 * reads it.
	 */
	int size, check;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.text_settings);
		
		Typeface mouseTrap = Typeface.createFromAsset(getResources().getAssets(), "MOUSE TRAP!.otf");
		Typeface averBold = Typeface.createFromAsset(getResources().getAssets(),"Aver Bold.ttf");
		final TextView textSettingTitle = (TextView) findViewById(R.id.text_setting_main_title);
		final TextView visibilityTitle = (TextView) findViewById(R.id.visibility_title);
		TextView sizeTitle = (TextView) findViewById(R.id.size_title);
		TextView colorTitle = (TextView) findViewById(R.id.color_title);
		textSettingTitle.setTypeface(mouseTrap);
		visibilityTitle.setTypeface(averBold, Typeface.BOLD);
		sizeTitle.setTypeface(averBold, Typeface.BOLD);
		colorTitle.setTypeface(averBold, Typeface.BOLD);
		
		// Used below in exact float comparisons. Only densities of exactly 1.5, 2 or 2.5 get the
		// smaller preview sizes; any other density, such as 3 or 1, gets the larger ones.
		final float density = getResources().getDisplayMetrics().density;
		
		textColor = (ImageView)findViewById(R.id.textColor);
		final ImageView textVisibility = (ImageView)findViewById(R.id.textVisibility);
		final ImageView SizeofText = (ImageView)findViewById(R.id.textsizeBar);
		final TextView visText = (TextView)findViewById(R.id.visibilityText);
		final TextView textsizeShow = (TextView)findViewById(R.id.textsizeshow);
		help = (ImageView)findViewById(R.id.help);
		click++;
		
		visibilityHelp = (ImageView)findViewById(R.id.visibilityHelp);
		textsizeHelp = (ImageView)findViewById(R.id.adjustTexthelp);
		textcolorHelp = (ImageView)findViewById(R.id.changeColorhelp);
		
		animVisibility = AnimationUtils.loadAnimation(this,R.anim.blink);
		animSize = AnimationUtils.loadAnimation(this,R.anim.blink);
		animColor = AnimationUtils.loadAnimation(this,R.anim.blink);
		
		// Every getDefaultSharedPreferences call in this class returns the same store, so the
		// separately named preference variables below all read and write one file.
		stateSendPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// Shared by every change handler to write "state" = "T" before restarting the service.
		StateEditor = stateSendPref.edit(); 
		
		//Retrieve selected text color
		final SharedPreferences CustomtextColor = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// Defaults to opaque black when no color has been saved yet.
		int color = CustomtextColor.getInt("txtColor", 0xFF000000);
		textColor.setBackgroundColor(color);
		
		//Check current visibility state
		SharedPreferences textVis = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// Any stored value other than "on" is shown as off, and the first tap on the switch will
		// then store "on".
		Visibility = textVis.getString("visibility", "on");
		if(Visibility.equals("on"))
		{
			textVisibility.setBackgroundResource(R.drawable.on_btn);
			visText.setText(R.string.visible);
		}
		else
		{
			textVisibility.setBackgroundResource(R.drawable.off_btn);
			visText.setText(R.string.invisible);
		}
		//Check current size of Text
		SharedPreferences textSize = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// Steps run from 1 to 5. A stored value outside that range matches no branch below, so the
		// bar keeps its layout background, the preview keeps its default size, and taps on the bar
		// do nothing.
		size = textSize.getInt("textsize", 1);
		
		if(size == 1)	//Very Fast Selected
		{
			SizeofText.setBackgroundResource(R.drawable.veryfast);
			// Each step pairs a drawable with a preview size. For example, step 3 gives a size of
			// 10 on a density of 2 and 12 on a density of 1.
			if(density == 1.5 || density == 2 || density == 2.5)
			{
				textsizeShow.setTextSize(12);
			}
			else
			{
				textsizeShow.setTextSize(15);
			}
		}
		else if(size == 2)	//Fast Selected
		{
			SizeofText.setBackgroundResource(R.drawable.fast);
			if(density == 1.5 || density == 2 || density == 2.5)
			{
				textsizeShow.setTextSize(11);
			}
			else
			{
				textsizeShow.setTextSize(14);
			}
		}
		else if(size == 3)	//Medium Selected
		{
			SizeofText.setBackgroundResource(R.drawable.medium);
			if(density == 1.5 || density == 2 || density == 2.5)
			{
				textsizeShow.setTextSize(10);
			}
			else
			{
				textsizeShow.setTextSize(12);
			}
		}
		else if(size == 4)	//Slow Selected
		{
			SizeofText.setBackgroundResource(R.drawable.slow);
			if(density == 1.5 || density == 2 || density == 2.5)
			{
				textsizeShow.setTextSize(8);
			}
			else
			{
				textsizeShow.setTextSize(10);
			}
		}
		else if(size == 5)	//Very Slow Selected
		{
			SizeofText.setBackgroundResource(R.drawable.veryslow);
			if(density == 1.5 || density == 2 || density == 2.5)
			{
				textsizeShow.setTextSize(7);
			}
			else
			{
				textsizeShow.setTextSize(8);
			}
		}
		
		textColor.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				onClickColorPickerDialog();
			}
		});
		
		// Each tap advances the step by one and wraps from 5 back to 1. It saves the new step
		// under "textsize" and sets the bar and preview exactly as onCreate would show that step.
		SizeofText.setOnClickListener(new OnClickListener() 
		{
			// These fields are created once with the listener, so every tap reuses one editor.
			SharedPreferences titlesize = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = titlesize.edit();
			@Override
			public void onClick(View v) 
			{
				if(size == 1)	//Very Fast Selected
				{
					SizeofText.setBackgroundResource(R.drawable.fast);
					editor.putInt("textsize", 2);
					editor.commit();
					size = 2; //For maintain current size
					if(density == 1.5 || density == 2 || density == 2.5)
					{
						textsizeShow.setTextSize(11);
					}
					else
					{
						textsizeShow.setTextSize(14);
					}
					// Restarts the service only if it is already running, so a change made while
					// it is stopped is only saved. "state" is committed before startService so the
					// restarted service can read it.
					Intent intent = new Intent(getApplicationContext(), Processs.class);
					if(Processs.isServiceRunning == true)
					{
						stopService(intent);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(intent);
					}
				}
				else if(size == 2)	//Fast Selected
				{
					SizeofText.setBackgroundResource(R.drawable.medium);
					editor.putInt("textsize", 3);
					editor.commit();
					size = 3;	//For maintain current size
					
					if(density == 1.5 || density == 2 || density == 2.5)
					{
						textsizeShow.setTextSize(10);
					}
					else
					{
						textsizeShow.setTextSize(12);
					}
					Intent intent = new Intent(getApplicationContext(), Processs.class);
					if(Processs.isServiceRunning == true)
					{
						stopService(intent);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(intent);
					}
				}
				else if(size == 3)	//Medium Selected
				{
					SizeofText.setBackgroundResource(R.drawable.slow);
					editor.putInt("textsize", 4);
					editor.commit();
					size = 4;	//For maintain current size
					if(density == 1.5 || density == 2 || density == 2.5)
					{
						textsizeShow.setTextSize(8);
					}
					else
					{
						textsizeShow.setTextSize(10);
					}
					Intent intent = new Intent(getApplicationContext(), Processs.class);
					if(Processs.isServiceRunning == true)
					{
						stopService(intent);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(intent);
					}
				}
				else if(size == 4)	//Slow Selected
				{
					SizeofText.setBackgroundResource(R.drawable.veryslow);
					editor.putInt("textsize", 5);
					editor.commit();
					size = 5;
					if(density == 1.5 || density == 2 || density == 2.5)
					{
						textsizeShow.setTextSize(7);
					}
					else
					{
						textsizeShow.setTextSize(8);
					}
					Intent intent = new Intent(getApplicationContext(), Processs.class);
					if(Processs.isServiceRunning == true)
					{
						stopService(intent);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(intent);
					}
				}
				else if(size == 5)	//Very Slow Selected
				{
					SizeofText.setBackgroundResource(R.drawable.veryfast);
					editor.putInt("textsize", 1);
					editor.commit();
					size = 1;	//For maintain current size
					if(density == 1.5 || density == 2 || density == 2.5)
					{
						textsizeShow.setTextSize(12);
					}
					else
					{
						textsizeShow.setTextSize(15);
					}
					Intent intent = new Intent(getApplicationContext(), Processs.class);
					if(Processs.isServiceRunning == true)
					{
						stopService(intent);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(intent);
					}
				}
			}
		});
		
		textVisibility.setOnClickListener(new OnClickListener() 
		{
			SharedPreferences titleDisable = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = titleDisable.edit();
			@Override
			public void onClick(View v) 
			{
				// Flips between "on" and "off" and updates the field Visibility to the stored
				// value, so the next tap flips it back without rereading preferences.
				if(Visibility.equals("on"))
				{
					textVisibility.setBackgroundResource(R.drawable.off_btn);
					editor.putString("visibility", "off");
					editor.commit();
					Visibility = "off";
					visText.setText(R.string.invisible);
					Intent intent = new Intent(getApplicationContext(), Processs.class);
					if(Processs.isServiceRunning == true)
					{
						stopService(intent);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(intent);
					}
				}
				else
				{
					textVisibility.setBackgroundResource(R.drawable.on_btn);
					editor.putString("visibility", "on");
					editor.commit();
					Visibility = "on";
					visText.setText(R.string.visible);
					Intent intent = new Intent(getApplicationContext(), Processs.class);
					if(Processs.isServiceRunning == true)
					{
						stopService(intent);
						StateEditor.putString("state", "T");
						StateEditor.commit();
						startService(intent);
					}
				}
			}
		});
		
		help.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// An even count shows the three hints, starts their blink animations and sets
				// check to 1. An odd count hides them, clears the animations and sets check to 0.
				// Both paths add one, so taps alternate.
				if(click%2==0)
				{
				
					visibilityHelp.setVisibility(View.VISIBLE);
					textsizeHelp.setVisibility(View.VISIBLE);
					textcolorHelp.setVisibility(View.VISIBLE);
					
					visibilityHelp.startAnimation(animVisibility);
					textsizeHelp.startAnimation(animSize);
					textcolorHelp.startAnimation(animColor);
					
					help.setBackgroundResource(R.drawable.help_selected);
					click++;
					check = 1;
					
				}
				else
				{
					help.setBackgroundResource(R.drawable.help);
					
					visibilityHelp.setVisibility(View.GONE);
					textsizeHelp.setVisibility(View.GONE);
					textcolorHelp.setVisibility(View.GONE);
					
					visibilityHelp.clearAnimation();
					textsizeHelp.clearAnimation();
					textcolorHelp.clearAnimation();
					
					click++;
					check = 0;
				}
			}
		});
	}
	/**
	 * Opens a color picker with an alpha slider, starting from the last picked color stored under
	 * "color_2" (opaque black if none). OK applies the chosen color, and cancel closes the dialog
	 * with no change.
	 */
	public void onClickColorPickerDialog() 
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int initialValue = prefs.getInt("color_2", 0xff000000);
		final ColorPickerDialog colorDialog = new ColorPickerDialog(this, initialValue);
		colorDialog.setAlphaSliderVisible(true);
		colorDialog.setTitle("Pick a Color!");
		colorDialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(android.R.string.ok), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// The picked int is turned into a hex string and parsed back before it is applied
				// to the swatch and the stored text color.
				String hexColor = colorToHexString(colorDialog.getColor());
				// parseColor throws IllegalArgumentException on a string it cannot read. The
				// catch shows a toast and leaves the swatch and "txtColor" unchanged.
				try
				{
					int customColor = Color.parseColor(hexColor);
					textColor.setBackgroundColor(customColor);
					settingCustomTextColor(customColor);
				}
				catch(Exception e)
				{
					Toast.makeText(getApplicationContext(), "Unknown Color", Toast.LENGTH_LONG).show();
				}
				//Save color value into shared preferences
				SharedPreferences.Editor editor = prefs.edit();
				// "color_2" is saved even when parsing failed, so the next dialog opens on the
				// last pick rather than on the applied text color.
				editor.putInt("color_2", colorDialog.getColor());	// putting the Integer as argument
				editor.commit();
			}
		});
		colorDialog.setButton(DialogInterface.BUTTON_NEGATIVE,	getString(android.R.string.cancel), 
				new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing.
			}
		});
		
		colorDialog.show();
	}
	
	private String colorToHexString(int color) 
	{
	    // Masks to 32 bits and pads to eight hex digits, so every color keeps its alpha. For
	    // example, 0xFF112233 gives "#FF112233" and 0x08112233 gives "#08112233", which
	    // parseColor reads as ARGB.
	    return String.format("#%08X", (0xFFFFFFFF & color));
	}
	
	/**
	 * Stores the color under "txtColor" and marks "defaulttextcolor" as "customTextColor" in one
	 * commit. It then restarts the service if it is running, in the same order as the other
	 * handlers.
	 */
	public void settingCustomTextColor(int color)
	{
		final SharedPreferences customcolor = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		SharedPreferences.Editor editor = customcolor.edit();
		editor.putString("defaulttextcolor", "customTextColor");
		editor.putInt("txtColor", color);
		editor.commit();
		Intent intent = new Intent(getApplicationContext(), Processs.class);
		if(Processs.isServiceRunning == true)
		{
			stopService(intent);
			StateEditor.putString("state", "T");
			StateEditor.commit();
			startService(intent);
		}
	}
	/**
	 * The back key is consumed here; every other key returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// With the hints shown, back only hides them, like an odd-count help tap, and a second
			// back then leaves the screen.
			if(check == 1)
			{
				help.setBackgroundResource(R.drawable.help);
				
				visibilityHelp.setVisibility(View.GONE);
				textsizeHelp.setVisibility(View.GONE);
				textcolorHelp.setVisibility(View.GONE);
				
				visibilityHelp.clearAnimation();
				textsizeHelp.clearAnimation();
				textcolorHelp.clearAnimation();
				
				// Keeps the parity in step with the hidden state, so the next help tap sees an
				// even count and shows the hints again.
				click++;
				check = 0;
			}
			else
			{
				// Opens MainAct explicitly and finishes this screen instead of returning to
				// whatever screen opened it.
				Intent send = new Intent(this.getApplicationContext(), MainAct.class);
				startActivity(send);
				finish();
			}
			return true;
		}
		return false;
	}
}
