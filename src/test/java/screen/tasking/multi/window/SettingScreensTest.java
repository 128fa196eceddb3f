/*
 * Robolectric tests of the three setting screens reached from MainAct: Settings, TextSettings and
 * Themes. Each test opens a screen as a user would. It taps its button on the main screen, checks
 * that the main screen finishes and started that screen, and builds the screen from the same
 * intent. Changes are checked in the default SharedPreferences and in button backgrounds. Where
 * the bar must react, they are checked in the service start/stop record or in Processs' static
 * views after runBar. Back is expected to hide any open help first and otherwise return to
 * MainAct.
 */
package screen.tasking.multi.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Reset so a test that never calls runBar starts with no bar flagged as running.
		Processs.isServiceRunning = false;
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** Opens a setting screen the way a user does: a tap on its button on the main screen. */
	private <T extends Activity> T openFromMain(int button, Class<T> screen) {
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		main.findViewById(button).performClick();
		// The main screen finishes as it hands over to the setting screen.
		assertTrue(main.isFinishing());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Built from the intent the main screen started, so the screen gets any extras it carries.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static void back(Activity screen) {
		// Only the key-down event is dispatched; the screens are expected to act on it.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void assertBackReturnsToMain(Activity screen) {
		back(screen);
		assertTrue(screen.isFinishing());
		// Back finishes the screen and starts MainAct again.
		assertEquals(MainAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	private static int resource(Activity screen, int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	private void assertBarRestarted() {
		// A restart is one stop followed by one start of Processs, with state "T" saved.
		assertEquals(Processs.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(Processs.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("T", prefs.getString("state", null));
	}

	private void runBar() {
		// Only create() is run; the static views the assertions read are already set by then.
		Robolectric.buildService(Processs.class).create();
	}

	private static void collect(View view, List<SeekBar> sliders) {
		// Walks the view tree depth-first, so sliders are listed in layout order.
		if (view instanceof SeekBar) {
			sliders.add((SeekBar) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sliders);
			}
		}
	}

	/** Picks red, green and blue on the open colour picker and presses OK. */
	private static int pick(int red, int green, int blue) {
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		List<SeekBar> sliders = new ArrayList<>();
		collect(picker.getWindow().getDecorView(), sliders);
		// Index 0 is left untouched and its progress becomes the alpha. Indexes 1 to 3 take red,
		// green and blue. For example, pick(0x12, 0x34, 0x56) with slider 0 at 255 returns
		// 0xFF123456.
		sliders.get(1).setProgress(red);
		sliders.get(2).setProgress(green);
		sliders.get(3).setProgress(blue);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets work posted by the OK handler run before the test checks preferences.
		ShadowLooper.idleMainLooper();
		return Color.argb(sliders.get(0).getProgress(), red, green, blue);
	}

	@Test
	public void settingsSwitchSideAndRestartRunningBar() {
		Settings settings = openFromMain(R.id.main_Settings, Settings.class);
		runBar();
		// Each tap flips the side and, with the bar running, restarts it; two taps go right then
		// left.
		tap(settings, R.id.slideBar_Side);
		assertEquals("right", prefs.getString("directs", null));
		assertEquals(R.drawable.right, resource(settings, R.id.slideBar_Side));
		assertBarRestarted();
		tap(settings, R.id.slideBar_Side);
		assertEquals("left", prefs.getString("directs", null));
		assertBackReturnsToMain(settings);
	}

	@Test
	public void settingsSpeedAndSizeStepAndWrap() {
		Settings settings = openFromMain(R.id.main_Settings, Settings.class);
		TextView speedText = settings.findViewById(R.id.speedText);
		assertEquals("Fast", speedText.getText().toString());
		// Speed cycles from fast through medium, slow, veryslow and veryfast back to fast; after
		// five taps the text reads Fast again.
		String[] speeds = { "medium", "slow", "veryslow", "veryfast", "fast" };
		for (String speed : speeds) {
			tap(settings, R.id.speed_Bar);
			assertEquals(speed, prefs.getString("openSpeed", null));
		}
		assertEquals("Fast", speedText.getText().toString());
		assertEquals(R.drawable.fast, resource(settings, R.id.speed_Bar));
		// Size steps 2 to 5, then wraps to 1, where the button shows R.drawable.veryfast. With no
		// bar running, nothing is started.
		for (int size = 2; size <= 6; size++) {
			tap(settings, R.id.tabsizebar);
			assertEquals("size" + (size == 6 ? 1 : size), prefs.getString("barsize", null));
		}
		assertEquals(R.drawable.veryfast, resource(settings, R.id.tabsizebar));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void settingsOpacitySetsRunningTabAlpha() {
		runBar();
		Settings settings = openFromMain(R.id.main_Settings, Settings.class);
		// Opacity steps opac2 to opac5, then wraps to opac1, giving alphas 0.8, 0.6, 0.4, 0.3 and
		// 1. Each is applied to the running tab at once, with no restart.
		float[] alphas = { 0.8f, 0.6f, 0.4f, 0.3f, 1f };
		for (int step = 0; step < 5; step++) {
			tap(settings, R.id.tabopacitybar);
			assertEquals("opac" + (step == 4 ? 1 : step + 2), prefs.getString("baropac", null));
			assertEquals(alphas[step], Processs.buttonIcon.getAlpha(), 0.001);
		}
		assertNull(shadowOf(app).getNextStoppedService());
	}

	@Test
	public void settingsHelpTogglesAndBackHidesOpenHintsFirst() {
		Settings settings = openFromMain(R.id.main_Settings, Settings.class);
		// A help button shows its hints. Back hides them without finishing, and a second tap on
		// the same button hides them again.
		tap(settings, R.id.upperPosHelp);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.sliderPosHelp).getVisibility());
		assertEquals(R.drawable.help_selected, resource(settings, R.id.upperPosHelp));
		back(settings);
		assertFalse(settings.isFinishing());
		assertEquals(View.GONE, settings.findViewById(R.id.sliderPosHelp).getVisibility());
		// The lower help button shows two hints together.
		tap(settings, R.id.lowerSizeHelp);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.tabsizeHelp).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.tabPointerHelp).getVisibility());
		tap(settings, R.id.lowerSizeHelp);
		assertEquals(View.GONE, settings.findViewById(R.id.tabtransHelp).getVisibility());
		tap(settings, R.id.upperPosHelp);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.sliderSpeedhelp).getVisibility());
	}

	@Test
	public void textSettingsVisibilityAndSizeRestartRunningBar() {
		TextSettings text = openFromMain(R.id.disable_Title, TextSettings.class);
		runBar();
		// Visibility off shows "Invisible" and the off drawable, and restarts the running bar.
		tap(text, R.id.textVisibility);
		assertEquals("off", prefs.getString("visibility", null));
		assertEquals("Invisible", ((TextView) text.findViewById(R.id.visibilityText)).getText().toString());
		assertEquals(R.drawable.off_btn, resource(text, R.id.textVisibility));
		assertBarRestarted();
		// Text size steps 2 to 5, then wraps to 1.
		for (int size = 2; size <= 6; size++) {
			tap(text, R.id.textsizeBar);
			assertEquals(size == 6 ? 1 : size, prefs.getInt("textsize", 0));
		}
		// At step 1 the sample text is expected at 15 px.
		assertEquals(15f, ((TextView) text.findViewById(R.id.textsizeshow)).getTextSize(), 0.01);
		assertBackReturnsToMain(text);
	}

	@Test
	public void textSettingsColourPickerSavesLabelColour() {
		TextSettings text = openFromMain(R.id.disable_Title, TextSettings.class);
		tap(text, R.id.textColor);
		// The picked colour is stored as txtColor and color_2, marks the text colour as custom and
		// fills the button.
		int colour = pick(0x12, 0x34, 0x56);
		assertEquals(0xFF123456, colour);
		assertEquals(colour, prefs.getInt("txtColor", 0));
		assertEquals(colour, prefs.getInt("color_2", 0));
		assertEquals("customTextColor", prefs.getString("defaulttextcolor", null));
		assertEquals(colour, ((ColorDrawable) text.findViewById(R.id.textColor).getBackground()).getColor());
	}

	@Test
	public void textSettingsHelpShowsThenBackHidesIt() {
		TextSettings text = openFromMain(R.id.disable_Title, TextSettings.class);
		// Help shows its hint, back hides it first, and the next tap shows the hints again.
		tap(text, R.id.help);
		assertEquals(View.VISIBLE, text.findViewById(R.id.changeColorhelp).getVisibility());
		back(text);
		assertFalse(text.isFinishing());
		assertEquals(View.GONE, text.findViewById(R.id.changeColorhelp).getVisibility());
		tap(text, R.id.help);
		assertEquals(View.VISIBLE, text.findViewById(R.id.visibilityHelp).getVisibility());
	}

	@Test
	public void themePickMarksActiveAndRestartsRunningBarInThatTheme() {
		// A custom bar colour is saved first. Picking theme 3 marks it active, clears the active
		// mark from theme 1 and resets both colour choices to their defaults.
		prefs.edit().putString("defaultbarcolor", "customcolor").putInt("sidebarcolor", Color.RED).commit();
		Themes themes = openFromMain(R.id.theme_select, Themes.class);
		assertEquals(R.drawable.theme_1_active, resource(themes, R.id.theme1));
		runBar();
		tap(themes, R.id.theme3);
		assertEquals(R.drawable.theme_3_active, resource(themes, R.id.theme3));
		assertEquals(R.drawable.theme_1, resource(themes, R.id.theme1));
		assertEquals(3, prefs.getInt("themeNo", 0));
		assertEquals("defaultbarcolor", prefs.getString("defaultbarcolor", null));
		assertEquals("defaulttextcolor", prefs.getString("defaulttextcolor", null));
		assertBarRestarted();
		// A fresh bar created after the restart reads theme 3 and uses its base drawable.
		runBar();
		assertEquals(R.drawable.left_white_base3, shadowOf(Processs.baseLayout.getBackground()).getCreatedFromResId());
		assertBackReturnsToMain(themes);
	}

	@Test
	public void themeCustomColourFromPreviewColoursTheBar() {
		Themes themes = openFromMain(R.id.theme_select, Themes.class);
		// The colour picked from the preview is stored as sidebarcolor and marked custom. The
		// preview and a newly created bar both show it.
		tap(themes, R.id.slidebarcolor);
		int colour = pick(0x20, 0x80, 0x40);
		assertEquals(colour, prefs.getInt("sidebarcolor", 0));
		assertEquals("customcolor", prefs.getString("defaultbarcolor", null));
		assertEquals(colour, ((ColorDrawable) themes.findViewById(R.id.slidebarcolor).getBackground()).getColor());
		runBar();
		assertEquals(colour, ((ColorDrawable) Processs.baseLayout.getBackground()).getColor());
	}

	@Test
	public void themeHelpTogglesAndBackHidesOpenHelpFirst() {
		Themes themes = openFromMain(R.id.theme_select, Themes.class);
		// The lower help shows the custom theme hint, which back hides; the upper help toggles the
		// default theme hint.
		tap(themes, R.id.lowerHelp);
		assertEquals(View.VISIBLE, themes.findViewById(R.id.customthemeHelp).getVisibility());
		back(themes);
		assertFalse(themes.isFinishing());
		assertEquals(View.GONE, themes.findViewById(R.id.customthemeHelp).getVisibility());
		tap(themes, R.id.upperHelp);
		assertEquals(View.VISIBLE, themes.findViewById(R.id.defaultthemeHelp).getVisibility());
		tap(themes, R.id.upperHelp);
		assertEquals(View.GONE, themes.findViewById(R.id.defaultthemeHelp).getVisibility());
	}
}
