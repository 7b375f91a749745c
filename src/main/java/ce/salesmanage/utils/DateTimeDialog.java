package ce.salesmanage.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import ce.salesmanage.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a schedule's date and time on year, month, day, hour and minute wheels that start at the
 * current time. OK hands the listener the time as "yyyy-MM-dd HH:mm" (e.g. "2016-05-03 09:30") and
 * closes; cancel tells the listener and closes.
 */
public class DateTimeDialog extends Dialog implements View.OnClickListener,
		NumberPicker.OnValueChangeListener {

	public interface OnCustomDialogListener {
		void setPositiveButton(String time);

		void setNegativeButton();
	}

	private OnCustomDialogListener listener;
	private NumberPicker year, month, day, hour, minute;

	public DateTimeDialog(Context context, int theme, OnCustomDialogListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_picker);
		Calendar now = Calendar.getInstance();
		// Years run ten either side of the current one, e.g. 2006 to 2026 when opened in 2016.
		year = wheel(R.id.yearwheel, now.get(Calendar.YEAR) - 10, now.get(Calendar.YEAR) + 10, now.get(Calendar.YEAR));
		// Calendar months count from 0; the wheel shows 1 to 12.
		month = wheel(R.id.monthwheel, 1, 12, now.get(Calendar.MONTH) + 1);
		// Starts at the current month's length; onValueChange keeps it right after a year or month
		// change.
		day = wheel(R.id.daywheel, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
		hour = wheel(R.id.hourwheel, 0, 23, now.get(Calendar.HOUR_OF_DAY));
		minute = wheel(R.id.minutewheel, 0, 59, now.get(Calendar.MINUTE));
		// Only year and month change a month's length, so the other wheels need no listener.
		year.setOnValueChangedListener(this);
		month.setOnValueChangedListener(this);
		findViewById(R.id.positive).setOnClickListener(this);
		findViewById(R.id.negative).setOnClickListener(this);
	}

	private NumberPicker wheel(int id, int min, int max, int value) {
		NumberPicker picker = (NumberPicker) findViewById(id);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		// Keeps the inner text field from taking focus, so values are turned, never typed.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		return picker;
	}

	/** A new year or month sets the day wheel to that month's length (e.g. 29 for 2016-02). */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Calendar c = Calendar.getInstance();
		// Day 1 keeps set from rolling into the next month, e.g. today's 31st applied to a 30 day
		// month.
		c.set(year.getValue(), month.getValue() - 1, 1);
		// A chosen day past the new end is pulled back to the last day.
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.positive) {
			// Locale.CHINA keeps the digits ASCII whatever the device locale, so
			// StringUtils.getStringToDate can read the result.
			listener.setPositiveButton(String.format(Locale.CHINA, "%d-%02d-%02d %02d:%02d", year.getValue(),
					month.getValue(), day.getValue(), hour.getValue(), minute.getValue()));
		} else {
			listener.setNegativeButton();
		}
		dismiss();
	}
}
