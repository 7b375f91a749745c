package ce.salesmanage.view;

import org.joda.time.LocalDate;

/**
 * An interface to customize the outputs.
 */
public interface Formatter {
  /**
   * Gives the header text for a day given the shown range's start and end.
   */
  String getHeaderText(int dayOfWeek, LocalDate date, LocalDate startDate, LocalDate endDate);
  String getDayName(LocalDate date);
}
