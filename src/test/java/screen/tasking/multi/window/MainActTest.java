/*
 * Robolectric tests of the main screen, each building a fresh MainAct and checking what it shows
 * and what a tap starts, stops or stores. Service starts and stops are read from the application's
 * shadow record and settings from the default SharedPreferences. Dialogs, toasts and log lines are
 * checked through their Robolectric shadows. Processs.isServiceRunning is static and outlives a
 * test, and the switch's look depends on it, so it is reset before each one.
 */
package screen.tasking.multi.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Static state lives across tests in one run, so a flag left true by an earlier test would
		// turn the switch on here.
		Processs.isServiceRunning = false;
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	private MainAct open() {
		// setup() drives the activity to resumed and visible, so its views exist before a test
		// looks them up.
		return Robolectric.buildActivity(MainAct.class).setup().get();
	}

	private int background(MainAct main) {
		// Gives the drawable resource id the switch background was created from, to compare with
		// R.drawable.on or off.
		return shadowOf(main.findViewById(R.id.turn_on).getBackground()).getCreatedFromResId();
	}

	private boolean logged(String tag, String message) {
		// True if any line logged under the tag contains the text; used where a tap is checked
		// only by the log line it writes.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(message));
	}

	@Test
	public void mainScreenOpensWithTitleAndSwitchOff() {
		MainAct main = open();
		TextView title = main.findViewById(R.id.multi_window_title_text);
		assertEquals("Multi Window", title.getText().toString());
		assertNotNull(title.getTypeface());
		// With the flag reset and nothing saved, the switch starts off.
		assertEquals(R.drawable.off, background(main));
	}

	@Test
	public void switchStartsThenStopsTheBar() {
		MainAct main = open();
		main.findViewById(R.id.turn_on).performClick();
		// First tap: the bar service is started, the switch turns on, state "T" and AutoStart
		// "restart" are stored.
		assertEquals(Processs.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.on, background(main));
		assertEquals("T", prefs.getString("state", null));
		assertEquals("restart", prefs.getString("AutoStart", null));

		// The service is not really running here, so the flag is set by hand before the second
		// tap, which is expected to stop it and store "dontStart".
		Processs.isServiceRunning = true;
		main.findViewById(R.id.turn_on).performClick();
		assertEquals(Processs.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.off, background(main));
		assertEquals("dontStart", prefs.getString("AutoStart", null));
	}

	@Test
	public void switchShowsOnOnlyWhenSavedOnAndServiceRunning() {
		// The switch shows on only when both hold: "T" alone shows off, "T" with the flag shows
		// on, and "F" with the flag shows off.
		prefs.edit().putString("state", "T").commit();
		assertEquals(R.drawable.off, background(open()));
		Processs.isServiceRunning = true;
		assertEquals(R.drawable.on, background(open()));
		prefs.edit().putString("state", "F").commit();
		MainAct main = open();
		assertEquals(R.drawable.off, background(main));
		// a saved "F" starts the bar even while the service runs
		main.findViewById(R.id.turn_on).performClick();
		assertNotNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void bootStartsTheBarOnlyWhenLeftOn() {
		// Each broadcast is followed by idling the main looper so the receiver has run before the
		// check. No AutoStart value and "dontStart" both start nothing; only "restart" starts
		// Processs.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedService());
		prefs.edit().putString("AutoStart", "dontStart").commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedService());
		prefs.edit().putString("AutoStart", "restart").commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(Processs.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void helpPopUpShowsItsTextsAndScrollToast() {
		open().findViewById(R.id.mainmenu_help).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		// Every help text must be visible and longer than ten characters, so a text left empty
		// fails.
		int[] texts = { R.id.help_one, R.id.help_two, R.id.help_three_add, R.id.help_three_remove,
				R.id.help_three_save, R.id.help_four, R.id.help_five, R.id.help_six1, R.id.help_six2, R.id.help_six3,
				R.id.help_six4, R.id.help_six5, R.id.help_seven1, R.id.help_seven2, R.id.help_seven3, R.id.help_eight1,
				R.id.help_eight2, R.id.help_eight3, R.id.help_eight4 };
		for (int id : texts) {
			TextView text = help.findViewById(id);
			assertEquals(View.VISIBLE, text.getVisibility());
			assertTrue(text.getText().length() > 10);
		}
		// Opening the help pop-up is expected to show this toast as well.
		assertEquals("Scroll Right", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateDialogRatesThanksAndExits() {
		MainAct main = open();
		main.findViewById(R.id.rate_App).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The rate button starts a view intent for this package's store page.
		dialog.findViewById(R.id.rate).performClick();
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=screen.tasking.multi.window",
				rate.getData().toString());
		// The second button thanks the user with a toast and dismisses the dialog.
		dialog.findViewById(R.id.more).performClick();
		assertEquals("Thanks for valueble feedback..!!", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		// The dialog is opened again, because the first one was dismissed, so the exit button is
		// tried on a fresh instance.
		main.findViewById(R.id.rate_App).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.exit).performClick();
		// Exit is checked by its ad log line, and the dialog must close.
		assertTrue(logged("StartAppAd", "no ad shown"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void giftShowsInterstitialAndLogoOpensPromotedLink() {
		MainAct main = open();
		// The gift tap is checked only by its log line.
		main.findViewById(R.id.giftt).performClick();
		assertTrue(logged("MobileCore", "no interstitial shown"));
		main.findViewById(R.id.ibAppLogo).performClick();
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
				link.getData().toString());
		// With the logo's content description cleared, the next tap must start no activity.
		main.findViewById(R.id.ibAppLogo).setContentDescription(null);
		main.findViewById(R.id.ibAppLogo).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
