/*
 * Robolectric tests of the floating bar service Processs. Each test starts the service and
 * inspects the two views it adds to the window manager: index 0 is the panel holding the sliding
 * layer and index 1 is the tab. The tests drive them with clicks and raw touch events. Processs
 * keeps its views, adapter, list and flags in static fields, which the tests read directly, so
 * setUp resets the running flag and the list. The favourites persist as a serialized ArrayList of
 * Info in appInfo.dat: save() seeds that file before a start and saved() reads back what the
 * service wrote. Two of the installed test packages have a launcher activity and one does not,
 * which shows which apps the grid offers.
 */
package screen.tasking.multi.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ProcesssTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Processs.isServiceRunning = false;
		// Null so the next start has to load the list from the file instead of reusing one from an
		// earlier test.
		Processs.favAppList = null;
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Library gets no launcher activity; the grid test expects it to be left out.
		install("org.example.notes", "Notes", true);
		install("org.example.camera", "Camera", true);
		install("org.example.library", "Library", false);
	}

	/** Installs a test package; a launchable one has a launcher activity. */
	private void install(String pkg, String label, boolean launchable) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// nonLocalizedLabel is what the package manager returns as the label, so cells and rows
		// show this text.
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		if (launchable) {
			// A MAIN/LAUNCHER filter on an activity is what makes the package launchable in a
			// launcher query.
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		}
	}

	private ServiceController<Processs> start() {
		ServiceController<Processs> service = Robolectric.buildService(Processs.class);
		// create() followed by one startCommand with flags 0 and start id 1, as for a first start.
		service.create().startCommand(0, 1);
		return service;
	}

	private List<View> windows() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// Views now added to the window manager, in the order they were added.
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	private static void settle() {
		// Twenty idle steps of 100 ms move the clock 2 s, past the 750 ms of the slow speed, so
		// animations and their end actions finish.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	private static int resource(View view) {
		// Resource id the view's background drawable was created from.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static Info info(String label, String pkg) {
		Info info = new Info();
		info.AppLabel = label;
		info.PackageName = pkg;
		return info;
	}

	private static List<String> labels(List<Info> list) {
		List<String> labels = new ArrayList<>();
		for (Info info : list) {
			labels.add(info.AppLabel);
		}
		return labels;
	}

	@SuppressWarnings("unchecked")
	private static List<String> saved() throws Exception {
		// Reads the file the service writes, as an ArrayList of Info, and returns only the labels.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(Processs.DATA_PATH))) {
			return labels((ArrayList<Info>) in.readObject());
		}
	}

	private void save(Info... infos) throws Exception {
		// Writes appInfo.dat under the files directory before the service starts, so its first
		// read finds this list.
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(
				new FileOutputStream(app.getFilesDir() + "/appInfo.dat"))) {
			out.writeObject(new ArrayList<>(java.util.Arrays.asList(infos)));
		}
	}

	private void openBar() {
		// Tapping the tab opens the bar; settle() lets the slide-in finish.
		Processs.btnLayout.performClick();
		settle();
	}

	private View row(int position) {
		// The list has no real window to lay it out, so it is measured and laid out at 96 by 400
		// px to create its row children. The position is a child index, so only rows that fit in
		// 400 px can be fetched.
		Processs.listView.measure(View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		Processs.listView.layout(0, 0, 96, 400);
		return Processs.listView.getChildAt(position);
	}

	@Test
	public void startAddsPanelAndTabThenDestroyRemovesThem() throws Exception {
		ServiceController<Processs> service = start();
		List<View> windows = windows();
		// Defaults: panel first, then a left-gravity, wrap-width tab with the theme 1 white
		// drawables, a 200 ms animation and full opacity.
		assertEquals(2, windows.size());
		assertEquals(R.id.BGLayout, windows.get(0).getId());
		assertEquals(R.id.btnLayout, windows.get(1).getId());
		WindowManager.LayoutParams tab = (WindowManager.LayoutParams) windows.get(1).getLayoutParams();
		assertEquals(Gravity.LEFT, tab.gravity);
		assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, tab.width);
		assertEquals(R.drawable.left_whitet_button1, resource(Processs.buttonIcon));
		assertEquals(R.drawable.left_whitet_base1, resource(Processs.baseLayout));
		assertEquals(200, Processs.animate.getDuration());
		assertEquals(1f, Processs.buttonIcon.getAlpha(), 0);
		assertTrue(Processs.isServiceRunning);
		// The service is expected to run in the foreground under this notification id.
		assertEquals(140192, shadowOf(service.get()).getLastForegroundNotificationId());

		// Destroy removes both windows, clears the running flag and writes the list, here empty.
		service.destroy();
		assertTrue(windows().isEmpty());
		assertFalse(Processs.isServiceRunning);
		assertTrue(saved().isEmpty());
	}

	@Test
	public void startFollowsSideThemeSizeSpeedAndOpacity() {
		// Right side, theme 2, size3, slow and opac4 give a right-gravity 30 by 125 tab, the panel
		// layout with relative_slide, the right_blackt_*2 drawables, 750 ms and alpha 0.4.
		prefs.edit().putString("directs", "right").putInt("themeNo", 2).putString("barsize", "size3")
				.putString("openSpeed", "slow").putString("baropac", "opac4").commit();
		start();
		WindowManager.LayoutParams tab = (WindowManager.LayoutParams) windows().get(1).getLayoutParams();
		assertEquals(Gravity.RIGHT, tab.gravity);
		assertEquals(30, tab.width);
		assertEquals(125, tab.height);
		assertNotNull(windows().get(0).findViewById(R.id.relative_slide));
		assertEquals(R.drawable.right_blackt_button2, resource(Processs.buttonIcon));
		assertEquals(R.drawable.right_blackt_setting2, resource(Processs.settingsIcon));
		assertEquals(750, Processs.animate.getDuration());
		assertEquals(0.4f, Processs.buttonIcon.getAlpha(), 0.001);
	}

	@Test
	public void customBarColourReplacesThemeBaseUnlessBlack() {
		// A custom red bar colour replaces the base drawable with a red ColorDrawable.
		prefs.edit().putString("defaultbarcolor", "customcolor").putInt("sidebarcolor", Color.RED).commit();
		start();
		assertEquals(Color.RED, ((ColorDrawable) Processs.baseLayout.getBackground()).getColor());
		// A custom colour of black is expected to give the theme's base drawable back on the next
		// start.
		prefs.edit().putInt("sidebarcolor", Color.BLACK).commit();
		start();
		assertEquals(R.drawable.left_whitet_base1, resource(Processs.baseLayout));
	}

	@Test
	public void tabOpensBarDroppingUninstalledAppsAndOutsideTouchClosesAndSaves() throws Exception {
		// One saved entry points to a package that is not installed, and opening the bar drops it
		// from the list.
		save(info("Notes", "org.example.notes"), info("Gone", "org.example.gone"));
		start();
		View panel = windows().get(0);
		openBar();
		assertEquals(View.VISIBLE, Processs.mSlidingLayer.getVisibility());
		assertEquals(View.GONE, Processs.btnLayout.getVisibility());
		assertEquals(List.of("Notes"), labels(Processs.favAppList));

		// A touch outside the panel closes the bar. The layer is hidden and moved one width to the
		// left, the tab shows again and the list is saved.
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		settle();
		assertEquals(View.GONE, Processs.mSlidingLayer.getVisibility());
		assertEquals(-Processs.mSlidingLayer.getWidth(), Processs.mSlidingLayer.getTranslationX(), 0);
		assertEquals(View.VISIBLE, Processs.btnLayout.getVisibility());
		assertEquals(List.of("Notes"), saved());
		openBar();
		// Reopening brings the layer back to translation 0.
		assertEquals(0, Processs.mSlidingLayer.getTranslationX(), 0);
	}

	@Test
	public void settingsButtonClosesBarAndOpensMainActInNewTask() {
		start();
		openBar();
		// Settings closes the bar and starts MainAct with FLAG_ACTIVITY_NEW_TASK, which an
		// activity started from a service context needs.
		Processs.settings.performClick();
		settle();
		assertEquals(View.GONE, Processs.mSlidingLayer.getVisibility());
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void addFromGridThenConfirmSavesAndRestartShowsSameList() throws Exception {
		ServiceController<Processs> service = start();
		View panel = windows().get(0);
		openBar();
		// Add shows the grid; its cells are built through the adapter directly because the grid is
		// not laid out.
		Processs.addApp.performClick();
		assertEquals(View.VISIBLE, panel.findViewById(R.id.gridContainer).getVisibility());
		GridView grid = panel.findViewById(R.id.appGrid);
		List<String> offered = new ArrayList<>();
		View camera = null;
		for (int i = 0; i < grid.getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			String label = ((TextView) cell.findViewById(R.id.appText)).getText().toString();
			offered.add(label);
			if (label.equals("Camera")) {
				camera = cell;
			}
		}
		assertTrue(offered.contains("Notes"));
		assertFalse(offered.contains("Library"));
		// Tapping the Camera cell appends it to the shared list, and the bar's list count follows.
		camera.performClick();
		assertEquals(List.of("Camera"), labels(Processs.favAppList));
		assertEquals(1, Processs.listView.getCount());

		// Confirm hides the grid, sets execMode and writes the list to the file at once.
		panel.findViewById(R.id.confirmBtn).performClick();
		assertEquals(View.GONE, panel.findViewById(R.id.gridContainer).getVisibility());
		assertTrue(Processs.execMode);
		assertEquals(List.of("Camera"), saved());

		service.destroy();
		// Cleared after destroy so that the new start can only get Camera from the file.
		Processs.favAppList = null;
		start();
		assertEquals(List.of("Camera"), labels(Processs.favAppList));
	}

	@Test
	public void unreadableListFileGivesEmptyList() throws Exception {
		// A stale in-memory list plus a file that does not deserialize: start is expected to leave
		// an empty list, and the add icon shows its alert drawable.
		Processs.favAppList = new ArrayList<>(List.of(info("Stale", "org.example.notes")));
		try (FileOutputStream out = new FileOutputStream(app.getFilesDir() + "/appInfo.dat")) {
			out.write("not a list".getBytes());
		}
		start();
		assertTrue(Processs.favAppList.isEmpty());
		openBar();
		assertEquals(R.drawable.add_app_alert, resource(Processs.addAppIcon));
	}

	@Test
	public void rowTapLaunchesAppOrRemovesItInEditMode() throws Exception {
		save(info("Notes", "org.example.notes"), info("Camera", "org.example.camera"));
		start();
		openBar();
		// Out of edit mode the cross is hidden and a tap launches that app's launcher activity.
		assertEquals(View.GONE, row(0).findViewById(R.id.appcross).getVisibility());
		row(1).performClick();
		Intent launched = shadowOf(app).getNextStartedActivity();
		assertEquals("org.example.camera", launched.getComponent().getPackageName());

		// Add switches the list to edit mode. Crosses show, and a tap removes the row instead of
		// launching it.
		Processs.addApp.performClick();
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.appcross).getVisibility());
		row(0).performClick();
		assertEquals(List.of("Camera"), labels(Processs.favAppList));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void appUninstalledWhileBarIsOpenKeepsItsRowWithoutCrashing() throws Exception {
		save(info("Notes", "org.example.notes"), info("Camera", "org.example.camera"));
		start();
		openBar();
		// The app is removed while its row is shown. The row still gets an icon drawable, and a
		// tap on it launches nothing.
		shadowOf(app.getPackageManager()).deletePackage("org.example.camera");
		Processs.listadap.notifyDataSetChanged();
		assertNotNull(((android.widget.ImageView) row(1).findViewById(R.id.favAppicon)).getDrawable());
		row(1).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void rowLabelsFollowVisibilitySizeAndColour() throws Exception {
		save(info("Notes", "org.example.notes"));
		// Visibility off hides labels, size step 3 is expected to give a 12 px label, and a custom
		// text colour applies its stored value.
		prefs.edit().putString("visibility", "off").putInt("textsize", 3).putString("defaulttextcolor", "customTextColor")
				.putInt("txtColor", Color.BLUE).commit();
		start();
		openBar();
		TextView label = row(0).findViewById(R.id.favAppText);
		assertEquals(View.INVISIBLE, label.getVisibility());
		assertEquals(12f, label.getTextSize(), 0.01);
		assertEquals(Color.BLUE, label.getCurrentTextColor());

		// With labels visible and default text colour, theme 2 is expected to give this fixed
		// label colour.
		prefs.edit().putString("visibility", "on").putString("defaulttextcolor", "defaulttextcolor").putInt("themeNo", 2)
				.commit();
		start();
		openBar();
		label = row(0).findViewById(R.id.favAppText);
		assertEquals(View.VISIBLE, label.getVisibility());
		assertEquals(Color.parseColor("#E6E1E1"), label.getCurrentTextColor());
	}

	@Test
	public void longPressDragReordersAndCloseSavesOrder() throws Exception {
		save(info("Notes", "org.example.notes"), info("Camera", "org.example.camera"));
		start();
		openBar();
		View first = row(0);
		int height = first.getHeight();
		ViewGroup list = Processs.listView;
		// Press at mid-height of row 0, wait past the long-press timeout so a drag begins, then
		// move in 4 px steps to twice the row height, inside row 1, and lift. The two entries
		// swap.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, height / 2, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
		for (int y = height / 2; y <= height * 2; y += 4) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, height * 2, 0));
		settle();
		assertEquals(List.of("Camera", "Notes"), labels(Processs.favAppList));

		// Closing by an outside touch saves the list in its new order.
		windows().get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		settle();
		assertEquals(List.of("Camera", "Notes"), saved());
	}

	@Test
	public void tabFollowsTheFingerVerticallyOnly() {
		start();
		View tab = windows().get(1);
		// A move 50 px right and 120 px down from the press leaves x at 0 and sets y to 120, so
		// the tab follows only vertical movement.
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 220, 0));
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) tab.getLayoutParams();
		assertEquals(120, params.y);
		assertEquals(0, params.x);
	}
}
