package screen.tasking.multi.window;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

	@Test
	public void mainScreenOpensWithTitleAndSwitchOff() {
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		TextView title = main.findViewById(R.id.multi_window_title_text);
		assertEquals("Multi Window", title.getText().toString());
		Button turnOn = main.findViewById(R.id.turn_on);
		assertEquals(R.drawable.off, shadowOf(turnOn.getBackground()).getCreatedFromResId());
	}
}
