/*
 * Offers the java.time.temporal ChronoField constants as objects of this library's _Enum type.
 * Each holds the matching JDK constant and hands it back through unbox. The wrapper adds no
 * behavior beyond that, so field ranges and meaning are those of the wrapped constant.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;

@API
public class ChronoField extends _Enum implements _ITemporalField, _IBox<java.time.temporal.ChronoField> {
  /**
   * Sub-day fields count within a second or a day. For example, at 10:00:01.5 NANO_OF_SECOND is
   * 500_000_000 and MILLI_OF_SECOND is 500.
   */
  public static final ChronoField NANO_OF_SECOND = new ChronoField(java.time.temporal.ChronoField.NANO_OF_SECOND);
  public static final ChronoField NANO_OF_DAY = new ChronoField(java.time.temporal.ChronoField.NANO_OF_DAY);
  public static final ChronoField MICRO_OF_SECOND = new ChronoField(java.time.temporal.ChronoField.MICRO_OF_SECOND);
  public static final ChronoField MICRO_OF_DAY = new ChronoField(java.time.temporal.ChronoField.MICRO_OF_DAY);
  public static final ChronoField MILLI_OF_SECOND = new ChronoField(java.time.temporal.ChronoField.MILLI_OF_SECOND);
  public static final ChronoField MILLI_OF_DAY = new ChronoField(java.time.temporal.ChronoField.MILLI_OF_DAY);
  public static final ChronoField SECOND_OF_MINUTE = new ChronoField(java.time.temporal.ChronoField.SECOND_OF_MINUTE);
  public static final ChronoField SECOND_OF_DAY = new ChronoField(java.time.temporal.ChronoField.SECOND_OF_DAY);
  public static final ChronoField MINUTE_OF_HOUR = new ChronoField(java.time.temporal.ChronoField.MINUTE_OF_HOUR);
  public static final ChronoField MINUTE_OF_DAY = new ChronoField(java.time.temporal.ChronoField.MINUTE_OF_DAY);
  /**
   * HOUR_OF_AMPM counts 0–11 while CLOCK_HOUR_OF_AMPM counts 1–12, so at 12:30 PM the first is 0
   * and the second is 12.
   */
  public static final ChronoField HOUR_OF_AMPM = new ChronoField(java.time.temporal.ChronoField.HOUR_OF_AMPM);

  public static final ChronoField CLOCK_HOUR_OF_AMPM = new ChronoField(
      java.time.temporal.ChronoField.CLOCK_HOUR_OF_AMPM
  );

  /**
   * In the same way, HOUR_OF_DAY is 0 at midnight where CLOCK_HOUR_OF_DAY is 24.
   */
  public static final ChronoField HOUR_OF_DAY = new ChronoField(java.time.temporal.ChronoField.HOUR_OF_DAY);

  public static final ChronoField CLOCK_HOUR_OF_DAY = new ChronoField(
      java.time.temporal.ChronoField.CLOCK_HOUR_OF_DAY
  );

  public static final ChronoField AMPM_OF_DAY = new ChronoField(java.time.temporal.ChronoField.AMPM_OF_DAY);
  public static final ChronoField DAY_OF_WEEK = new ChronoField(java.time.temporal.ChronoField.DAY_OF_WEEK);

  /**
   * Aligned fields count days and weeks in blocks of seven from the first of the month or year,
   * not by weekday. For example, the 9th of a month is in aligned week 2 and is aligned day 2.
   */
  public static final ChronoField ALIGNED_DAY_OF_WEEK_IN_MONTH = new ChronoField(
      java.time.temporal.ChronoField.ALIGNED_DAY_OF_WEEK_IN_MONTH
  );

  public static final ChronoField ALIGNED_DAY_OF_WEEK_IN_YEAR = new ChronoField(
      java.time.temporal.ChronoField.ALIGNED_DAY_OF_WEEK_IN_YEAR
  );

  public static final ChronoField DAY_OF_MONTH = new ChronoField(java.time.temporal.ChronoField.DAY_OF_MONTH);
  public static final ChronoField DAY_OF_YEAR = new ChronoField(java.time.temporal.ChronoField.DAY_OF_YEAR);
  public static final ChronoField EPOCH_DAY = new ChronoField(java.time.temporal.ChronoField.EPOCH_DAY);

  public static final ChronoField ALIGNED_WEEK_OF_MONTH = new ChronoField(
      java.time.temporal.ChronoField.ALIGNED_WEEK_OF_MONTH
  );

  public static final ChronoField ALIGNED_WEEK_OF_YEAR = new ChronoField(
      java.time.temporal.ChronoField.ALIGNED_WEEK_OF_YEAR
  );

  public static final ChronoField MONTH_OF_YEAR = new ChronoField(java.time.temporal.ChronoField.MONTH_OF_YEAR);
  /**
   * PROLEPTIC_MONTH counts months as year * 12 + month - 1. For example, January of year 1 gives
   * 12.
   */
  public static final ChronoField PROLEPTIC_MONTH = new ChronoField(java.time.temporal.ChronoField.PROLEPTIC_MONTH);
  public static final ChronoField YEAR_OF_ERA = new ChronoField(java.time.temporal.ChronoField.YEAR_OF_ERA);
  public static final ChronoField YEAR = new ChronoField(java.time.temporal.ChronoField.YEAR);
  public static final ChronoField ERA = new ChronoField(java.time.temporal.ChronoField.ERA);
  /**
   * INSTANT_SECONDS counts seconds from the epoch, and OFFSET_SECONDS is the zone offset in
   * seconds, for example 3600 for +01:00.
   */
  public static final ChronoField INSTANT_SECONDS = new ChronoField(java.time.temporal.ChronoField.INSTANT_SECONDS);
  public static final ChronoField OFFSET_SECONDS = new ChronoField(java.time.temporal.ChronoField.OFFSET_SECONDS);

  @Order(1) private final java.time.temporal.ChronoField internalChronoField;

  protected ChronoField(final java.time.temporal.ChronoField internalChronoField) {
    // The constructor is protected and passes the argument through _HandlerObject.requireNonNull
    // before storing it.
    this.internalChronoField = _HandlerObject.requireNonNull(internalChronoField);
  }

  @Override
  public java.time.temporal.ChronoField unbox() {
    return internalChronoField;
  }
}
