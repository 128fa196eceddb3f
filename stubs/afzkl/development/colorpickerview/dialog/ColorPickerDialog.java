/*
 * Sliders hold the colour's four 8-bit channels, alpha first; every slider change rebuilds the
 * colour with Color.argb and repaints the swatch, and getColor reads the sliders back the same
 * way.
 */
package afzkl.development.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Small working replacement for the ColorPickerView library's dialog, which no registry serves: a
 * swatch of the picked colour and one slider for each channel. The alpha slider shows only when
 * asked for; hidden, it keeps the initial colour's alpha.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	private static final String[] CHANNELS = { "Alpha", "Red", "Green", "Blue" };

	private final View swatch;
	private final TextView[] labels = new TextView[4];
	private final SeekBar[] sliders = new SeekBar[4];

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (48 * context.getResources().getDisplayMetrics().density));
		for (int c = 0; c < 4; c++) {
			labels[c] = new TextView(context);
			labels[c].setText(CHANNELS[c]);
			sliders[c] = new SeekBar(context);
			sliders[c].setMax(255);
			sliders[c].setProgress((initialColor >>> (24 - 8 * c)) & 0xFF);
			sliders[c].setOnSeekBarChangeListener(this);
			layout.addView(labels[c]);
			layout.addView(sliders[c]);
		}
		swatch.setBackgroundColor(initialColor);
		setAlphaSliderVisible(false);
		setView(layout);
	}

	public void setAlphaSliderVisible(boolean visible) {
		labels[0].setVisibility(visible ? View.VISIBLE : View.GONE);
		sliders[0].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public int getColor() {
		return Color.argb(sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress(),
				sliders[3].getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		swatch.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
