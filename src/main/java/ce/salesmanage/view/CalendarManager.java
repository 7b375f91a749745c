package ce.salesmanage.view;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * What a CollapseCalendarView shows: the selected day and, by the state, its week or its month
 * (whole weeks, Monday first). The selection stays between minDate and maxDate; the listener hears
 * each time it moves into another month.
 */
public class CalendarManager {

	public enum State {
		MONTH, WEEK
	}

	public interface OnMonthChangeListener {
		/** month is the new month's title, e.g. "2016年5月". */
		void monthChange(String month, LocalDate mSelected);
	}

	private static final String DAY_NAMES = "一二三四五六日";

	private final State state;
	private final LocalDate minDate, maxDate;
	private LocalDate selected;
	private OnMonthChangeListener monthChangeListener;
	private final Formatter formatter = new Formatter() {
		@Override
		public String getHeaderText(int dayOfWeek, LocalDate date, LocalDate startDate, LocalDate endDate) {
			return date.getYear() + "年" + date.getMonthOfYear() + "月";
		}

		@Override
		public String getDayName(LocalDate date) {
			// Joda numbers Monday 1 to Sunday 7, so the index runs 0 to 6 over DAY_NAMES.
			return String.valueOf(DAY_NAMES.charAt(date.getDayOfWeek() - 1));
		}
	};

	public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
		this.selected = selected;
		this.state = state;
		this.minDate = minDate;
		this.maxDate = maxDate;
	}

	public void setMonthChangeListener(OnMonthChangeListener listener) {
		monthChangeListener = listener;
	}

	State getState() {
		return state;
	}

	LocalDate getSelectedDay() {
		return selected;
	}

	Formatter getFormatter() {
		return formatter;
	}

	/** The first day shown: the Monday of the selected week, or of the month's first week. */
	LocalDate getFrom() {
		LocalDate day = state == State.WEEK ? selected : selected.withDayOfMonth(1);
		// withDayOfWeek stays in the same Monday-to-Sunday week. For June 2016, which starts on a
		// Wednesday, this gives 2016-05-30.
		return day.withDayOfWeek(DateTimeConstants.MONDAY);
	}

	/** The last day shown: a Sunday. */
	LocalDate getTo() {
		LocalDate day = state == State.WEEK ? selected : selected.dayOfMonth().withMaximumValue();
		// For June 2016, whose last day is a Thursday, this gives 2016-07-03.
		return day.withDayOfWeek(DateTimeConstants.SUNDAY);
	}

	/** False for the days of the month view that belong to the months before and after. */
	boolean isInShownMonth(LocalDate date) {
		// In WEEK state every shown day counts as in the month, even across a month's end.
		return state == State.WEEK || (date.getYear() == selected.getYear()
				&& date.getMonthOfYear() == selected.getMonthOfYear());
	}

	String getHeaderText() {
		return formatter.getHeaderText(selected.getDayOfWeek(), selected, getFrom(), getTo());
	}

	/** Moves the selection to date; false when date is the selection already or out of range. */
	boolean selectDay(LocalDate date) {
		// Both bounds are inclusive, so minDate and maxDate themselves can be selected.
		if (date.equals(selected) || date.isBefore(minDate) || date.isAfter(maxDate)) {
			return false;
		}
		boolean newMonth = date.getYear() != selected.getYear()
				|| date.getMonthOfYear() != selected.getMonthOfYear();
		selected = date;
		// Fires in WEEK state too, when a week step crosses into another month. The title is read
		// after selected changed, so it names the new month.
		if (newMonth && monthChangeListener != null) {
			monthChangeListener.monthChange(getHeaderText(), selected);
		}
		return true;
	}

	/** Selects the same day of the next week or month (the month's last day when it is shorter). */
	boolean next() {
		// A step that lands outside minDate..maxDate moves nothing and returns false.
		return selectDay(state == State.WEEK ? selected.plusWeeks(1) : selected.plusMonths(1));
	}

	boolean prev() {
		// Joda clamps here too: 2016-03-31 minus one month gives 2016-02-29.
		return selectDay(state == State.WEEK ? selected.minusWeeks(1) : selected.minusMonths(1));
	}
}
