package ce.salesmanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;

import org.joda.time.LocalDate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The schedule calendar: a title with the month and buttons for the previous and next week or
 * month (by its CalendarManager's state), the weekday names, and the days of the week or month.
 * Days that have schedules (setData, "yyyy-MM-dd") carry a dot; today and the selected day are
 * marked. Tapping a day, or going to the previous or next week or month (which moves the selection
 * by as much), tells the OnDateSelect listener the newly selected day. It shows nothing until
 * init.
 */
public class CollapseCalendarView extends LinearLayout implements View.OnClickListener {

	public interface OnDateSelect {
		void onDateSelected(LocalDate date);
	}

	private CalendarManager manager;
	private OnDateSelect listener;
	private final Set<String> scheduleDays = new HashSet<String>();
	private final TextView title;
	private final LinearLayout days, weeks;

	public CollapseCalendarView(Context context) {
		this(context, null);
	}

	public CollapseCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.calendar_layout, this);
		title = (TextView) findViewById(R.id.selection_title);
		days = (LinearLayout) findViewById(R.id.days);
		weeks = (LinearLayout) findViewById(R.id.weeks);
		findViewById(R.id.prev).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
	}

	public void setDateSelectListener(OnDateSelect listener) {
		this.listener = listener;
	}

	/** The days with schedules; a time after the date ("2016-05-03 09:30") is ignored. */
	public void setData(List<String> dates) {
		// The list replaces the old days rather than adding to them; null clears all dots.
		scheduleDays.clear();
		if (dates != null) {
			for (String date : dates) {
				// Keeps the first ten characters, "yyyy-MM-dd", which is what LocalDate.toString()
				// gives when populate looks a day up.
				scheduleDays.add(date.length() > 10 ? date.substring(0, 10) : date);
			}
		}
		populate();
	}

	/** Shows the manager's selection, without telling the listener. */
	public void init(CalendarManager manager) {
		this.manager = manager;
		// In MONTH state the buttons keep the texts from the layout.
		if (manager.getState() == CalendarManager.State.WEEK) {
			((TextView) findViewById(R.id.prev)).setText("上一周");
			((TextView) findViewById(R.id.next)).setText("下一周");
		}
		populate();
	}

	@Override
	public void onClick(View v) {
		// Clicks before init change nothing.
		if (manager == null) {
			return;
		}
		boolean changed;
		if (v.getId() == R.id.prev) {
			changed = manager.prev();
		} else if (v.getId() == R.id.next) {
			changed = manager.next();
		} else {
			// Day cells carry their LocalDate as tag (set in populate). The selected day itself,
			// or one out of range, returns false and nothing is redrawn.
			changed = manager.selectDay((LocalDate) v.getTag());
		}
		if (changed) {
			// Redraws first; the listener then hears the day the manager now holds.
			populate();
			if (listener != null) {
				listener.onDateSelected(manager.getSelectedDay());
			}
		}
	}

	private void populate() {
		if (manager == null) {
			return;
		}
		title.setText(manager.getHeaderText());
		LocalDate from = manager.getFrom(), to = manager.getTo();
		// today is read on each populate, so the today mark moves only when the calendar is next
		// redrawn.
		LocalDate today = LocalDate.now(), selected = manager.getSelectedDay();
		// Child i gets the name of from plus i days. from is a Monday, so the row reads Monday
		// first.
		for (int i = 0; i < days.getChildCount(); i++) {
			((TextView) days.getChildAt(i)).setText(manager.getFormatter().getDayName(from.plusDays(i)));
		}
		// The rows are rebuilt on every populate, and the old cells go with their listeners.
		weeks.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// from is a Monday and to a Sunday, so there is one row per week: one in WEEK state, four
		// to six in MONTH state.
		for (LocalDate week = from; !week.isAfter(to); week = week.plusWeeks(1)) {
			LinearLayout row = (LinearLayout) inflater.inflate(R.layout.week_layout, weeks, false);
			for (int i = 0; i < 7; i++) {
				LocalDate day = week.plusDays(i);
				boolean isSelected = day.equals(selected), isToday = day.equals(today);
				View cell = inflater.inflate(R.layout.day_layout, row, false);
				TextView text = (TextView) cell.findViewById(R.id.tvDayView);
				text.setText(String.valueOf(day.getDayOfMonth()));
				text.setBackgroundResource(isSelected ? (isToday ? R.drawable.bg_btn_calendar_today_selected
						: R.drawable.bg_btn_calendar_activated) : (isToday ? R.drawable.bg_btn_calendar_today
						: R.drawable.bg_btn_calendar));
				text.setTextColor(getResources().getColor(isSelected ? R.color.white
						: manager.isInShownMonth(day) ? R.color.text_calendar : R.color.text_calendar_week_out_month));
				View point = cell.findViewById(R.id.view_point);
				point.setBackgroundResource(isSelected ? R.drawable.bg_calendar_point_white : R.drawable.bg_calendar_point_blue);
				// INVISIBLE keeps the dot's space, so day numbers stay in place with or without a
				// dot.
				point.setVisibility(scheduleDays.contains(day.toString()) ? View.VISIBLE : View.INVISIBLE);
				cell.setTag(day);
				cell.setOnClickListener(this);
				row.addView(cell);
			}
			weeks.addView(row);
		}
	}
}
