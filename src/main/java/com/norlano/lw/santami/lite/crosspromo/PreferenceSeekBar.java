/*
 * A dialog preference that edits an int with a slider. Bounds, display flags and the default value
 * come from XML attributes. The dialog view is rebuilt from the persisted value each time it
 * opens, slider moves update a pending value and a label, and only a positive close persists that
 * value. The title shows the persisted value through a format string.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class PreferenceSeekBar extends DialogPreference implements
SeekBar.OnSeekBarChangeListener {
	private final int minValue;

	private int currentValue;

	private TextView currentValueView;

	private SeekBar seekBar;

	private final int maxValue;

	private final boolean displayColor;

	private ImageView colorView;
	private final boolean displayPercent;
	/**
	 * This field is static, so every constructed instance overwrites one shared value.
	 */
	private static int summaryShort;

	private final int defaultValue;

	public PreferenceSeekBar(final Context context, final AttributeSet attrs) {

		super(context, attrs);

		// Defaults apply when the attributes are missing: min 0, max 100, both display flags true
		// and a default value of 0.
		minValue = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/com.norlano.lw.santami.lite.gle",
				"minValue", 0);
		maxValue = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/com.norlano.lw.santami.lite.gle",
				"maxValue", 100);

		displayColor = attrs.getAttributeBooleanValue(
				"http://schemas.android.com/apk/res/com.norlano.lw.santami.lite.gle",
				"displayColor", true);
		displayPercent = attrs.getAttributeBooleanValue(
				"http://schemas.android.com/apk/res/com.norlano.lw.santami.lite.gle",
				"displayPercent", true);

		summaryShort = attrs
				.getAttributeIntValue(
						"http://schemas.android.com/apk/res/com.norlano.lw.santami.lite.gle",
						"summaryShort", 0);

		defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);

	}

	@Override
	public CharSequence getTitle() {

		// Insert current value into title
		final String title = super.getTitle().toString();
		// For a title of "Volume %d" and a persisted 40 the result is "Volume 40". The title must
		// be a valid format string for one int.
		return String.format(title, getPersistedInt(defaultValue));
	}

	@Override
	protected View onCreateDialogView() {

		currentValue = getPersistedInt(defaultValue);

		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.dialog_slider, null);
		if (displayColor) {
			((TextView) view.findViewById(R.id.dialogMessage))
			.setVisibility(View.GONE);
		} else {
			((TextView) view.findViewById(R.id.dialogMessage)).setText(super
					.getDialogMessage());
		}
		seekBar = ((SeekBar) view.findViewById(R.id.seek_bar));
		// The slider always starts at 0, so the range is shifted by minValue. With min 10, max 50
		// and a value of 25, the bar gets max 40 and progress 15.
		seekBar.setMax(maxValue - minValue);
		seekBar.setProgress(currentValue - minValue);
		seekBar.setOnSeekBarChangeListener(this);
		currentValueView = ((TextView) view.findViewById(R.id.current_value));

		if (displayPercent) {

			currentValueView.setText(Integer.toString(currentValue) + "%");

		} else {

			currentValueView.setText(Integer.toString(currentValue));
		}
		colorView = ((ImageView) view.findViewById(R.id.color_view));
		if (!displayColor) {
			colorView.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	protected void onDialogClosed(final boolean positiveResult) {

		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			if (shouldPersist()) {
				// Cancelling drops currentValue, and the next opening reloads the persisted value.
				// notifyChanged makes the title re-read it.
				persistInt(currentValue);
			}

			notifyChanged();
		}
	}

	@Override
	public void onProgressChanged(final SeekBar seek, int value,
			final boolean fromTouch) {

		// Undoes the shift: progress 15 with min 10 gives 25.
		value = minValue + value;
		currentValue = value;

		// In color mode the label shows the bare number while dragging, even when displayPercent
		// is set.
		if (displayColor) {
			currentValueView.setText(Integer.toString(value));
		} else if (displayPercent) {

			currentValueView.setText(Integer.toString(value) + "%");
		} else {

			currentValueView.setText(Integer.toString(value));
		}

	}

	@Override
	public void onStartTrackingTouch(final SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seek) {
	}
}
