package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IComparable;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

/**
 * A date-time with a time-zone in the ISO-8601 calendar system, such as {@code 2007-12-03T10:15:30+01:00 Europe/Paris}.
 *
 * <p>This class is a wrapper for {@link java.time.ZonedDateTime}.</p>
 *
 */
@API
public class ZonedDateTime extends _Object implements _ITemporal, _IComparable<ZonedDateTime>, _IBox<java.time.ZonedDateTime> {

    /**
     * Never reassigned; every operation returns a new wrapper around a new java.time value.
     */
    private final java.time.ZonedDateTime internalZonedDateTime;

    public ZonedDateTime(java.time.ZonedDateTime internalZonedDateTime) {
        // Rejecting null here lets every method dereference the field without checks. The wrapped
        // java.time value is immutable, so the held instance may be shared freely.
        this.internalZonedDateTime = _HandlerObject.requireNonNull(internalZonedDateTime);
    }

    /**
     * Obtains the current date-time from the system clock in the default time-zone.
     *
     * <p>This will query the system clock to obtain the current date-time.
     * The zone and offset will be set based on the time-zone in the clock.</p>
     *
     * <p>Using this method will prevent the ability to use an alternate clock for testing
     * because the clock is hard-coded.</p>
     *
     * @return the current date-time using the system clock, not null
     */
    public static ZonedDateTime now() {
        // The default zone is read on each call, so a change to the default changes the zone of
        // later results.
        return new ZonedDateTime(java.time.ZonedDateTime.now());
    }

    /**
     * Obtains the current date-time from the system clock in the specified time-zone.
     *
     * <p>This will query the system clock to obtain the current date-time.
     * Specifying the time-zone avoids dependence on the default time-zone.</p>
     *
     * <p>Using this method will prevent the ability to use an alternate clock for testing
     * because the clock is hard-coded.</p>
     *
     * @param zone the zone ID to use, not null
     * @return the current date-time using the system clock, not null
     */
    public static ZonedDateTime now(ZoneId zone) {
        // Checked up front so a null zone fails here rather than on the unbox call.
        _HandlerObject.requireNonNull(zone);
        return new ZonedDateTime(java.time.ZonedDateTime.now(zone.unbox()));
    }

    /**
     * Obtains an instance of {@code ZonedDateTime} from year, month, day, hour, minute, second, nanosecond,
     * and time-zone.
     * This creates a zoned date-time matching the input local date-time as closely as possible.
     * Time-zone rules, such as daylight savings, mean that not every local date-time
     * is valid for the specified zone, thus the local date-time may be adjusted.
     *
     * <p>If the zone ID is a {@link ZoneOffset}, then the result has the specific offset as the offset.
     *
     * <p>Otherwise, in an overlap the earlier offset is used, and in a gap the local date-time
     * is moved later by the length of the gap.
     *
     * @param year       the year to represent, from MIN_YEAR to MAX_YEAR
     * @param month      the month-of-year to represent, from 1 to 12
     * @param dayOfMonth the day-of-month to represent, from 1 to 31
     * @param hour       the hour-of-day to represent, from 0 to 23
     * @param minute     the minute-of-hour to represent, from 0 to 59
     * @param second     the second-of-minute to represent, from 0 to 59
     * @param nanoOfSecond the nano-of-second to represent, from 0 to 999,999,999
     * @param zone       the time-zone, not null
     * @return the zoned date-time, not null
     * @throws DateTimeException if the value of any field is out of range, or
     *                           if the day-of-month is invalid for the month-year
     */
    public static ZonedDateTime of(int year, int month, int dayOfMonth,
                                   int hour, int minute, int second, int nanoOfSecond, ZoneId zone) {
        _HandlerObject.requireNonNull(zone);
        // Range and day-of-month checks are left to java.time, which throws DateTimeException for
        // values such as month 13 or February 30.
        return new ZonedDateTime(java.time.ZonedDateTime.of(year, month, dayOfMonth,
                                                            hour, minute, second, nanoOfSecond, zone.unbox()));
    }

    /**
     * Obtains an instance of {@code ZonedDateTime} from a local date and time.
     * This creates a zoned date-time matching the input local date-time as closely as possible.
     * Time-zone rules, such as daylight savings, mean that not every local date-time
     * is valid for the specified zone, thus the local date-time may be adjusted.
     *
     * <p>If the zone ID is a {@link ZoneOffset}, then the result has the specific offset as the offset.
     *
     * <p>Otherwise, in an overlap the earlier offset is used, and in a gap the local date-time
     * is moved later by the length of the gap.
     *
     * @param date the local date, not null
     * @param time the local time, not null
     * @param zone the time-zone, not null
     * @return the zoned date-time, not null
     */
    public static ZonedDateTime of(LocalDate date, LocalTime time, ZoneId zone) {
      _HandlerObject.requireAllNonNull(date, time, zone);
        return new ZonedDateTime(java.time.ZonedDateTime.of(date.unbox(), time.unbox(), zone.unbox()));
    }

    /**
     * Obtains an instance of {@code ZonedDateTime} from a local date-time.
     * This creates a zoned date-time matching the input local date-time as closely as possible.
     * Time-zone rules, such as daylight savings, mean that not every local date-time
     * is valid for the specified zone, thus the local date-time may be adjusted.
     *
     * <p>If the zone ID is a {@link ZoneOffset}, then the result has the specific offset as the offset.
     *
     * <p>Otherwise, in an overlap the earlier offset is used, and in a gap the local date-time
     * is moved later by the length of the gap.
     *
     * @param localDateTime the local date-time, not null
     * @param zone          the time-zone, not null
     * @return the zoned date-time, not null
     */
    public static ZonedDateTime of(LocalDateTime localDateTime, ZoneId zone) {
      _HandlerObject.requireAllNonNull(localDateTime, zone);
        return new ZonedDateTime(java.time.ZonedDateTime.of(localDateTime.unbox(), zone.unbox()));
    }

    /**
     * Obtains an instance of {@code ZonedDateTime} from a date and the first time of day.
     * This creates a zoned date-time matching the local date and the first time of day as closely as possible.
     * Time-zone rules must be applied, such as daylight savings, meaning that the result may not
     * be exactly the same as midnight.
     *
     * <p>If the zone ID is a {@link ZoneOffset}, then the first time has the specific offset as the offset.
     *
     * <p>Otherwise, if midnight falls in a gap, the result is the first valid time after the gap.
     *
     * @param date the local date, not null
     * @param zone the time-zone, not null
     * @return the zoned date-time set to the first time of day, not null
     */
    public static ZonedDateTime ofStartOfDay(LocalDate date, ZoneId zone) {
      _HandlerObject.requireAllNonNull(date, zone);
        // If midnight falls in a gap, the local time is later than 00:00, so hour() need not be 0
        // on the result.
        return new ZonedDateTime(date.unbox().atStartOfDay(zone.unbox()));
    }

    /**
     * Obtains an instance of {@code ZonedDateTime} from a date and the last time of day.
     * This creates a zoned date-time matching the local date and the last time of day as closely as possible.
     * Time-zone rules, such as daylight savings, mean that not every local date-time
     * is valid for the specified zone, thus the local date-time may be adjusted.
     *
     * <p>If the zone ID is a {@link ZoneOffset}, then the result has the specific offset as the offset.
     *
     * <p>Otherwise, in an overlap the earlier offset is used, and in a gap the local date-time
     * is moved later by the length of the gap.
     *
     * @param date the local date, not null
     * @param zone the time-zone, not null
     * @return the zoned date-time set to the last time of day, not null
     */
    public static ZonedDateTime ofEndOfDay(LocalDate date, ZoneId zone) {
      _HandlerObject.requireAllNonNull(date, zone);
        // The argument check also runs inside of, but doing it here fails before LocalTime.MAX is
        // touched. If a gap covers the end of the day, the gap rule moves the result later by the
        // gap length, which can land on the following date.
        return of(date, LocalTime.MAX, zone);
    }

    /**
     * Obtains an instance of {@code ZonedDateTime} from an {@code Instant}.
     *
     * <p>This creates a zoned date-time with the same instant as that specified.
     *
     * @param instant the instant to create the date-time from, not null
     * @param zone    the time-zone, not null
     * @return the zoned date-time, not null
     */
    public static ZonedDateTime ofInstant(Instant instant, ZoneId zone) {
      _HandlerObject.requireAllNonNull(instant, zone);
        return new ZonedDateTime(instant.unbox().atZone(zone.unbox()));
    }

    /**
     * Neither argument is checked. A null formatter fails on unbox, and text that does not parse
     * throws DateTimeParseException. The parsed result must carry a zone or offset.
     */
    public static ZonedDateTime parse(String text, DateTimeFormatter formatter) {
        return new ZonedDateTime(java.time.ZonedDateTime.parse(text, formatter.unbox()));
    }

    public static ZonedDateTime from(_ITemporalAccessor temporal) {
        // The accessor must yield a zone or offset plus either an instant or a local date-time;
        // otherwise java.time throws DateTimeException.
        return new ZonedDateTime(java.time.ZonedDateTime.from(temporal.unbox()));
    }

    /**
     * Returns a function that parses text into a {@code ZonedDateTime} using the provided formatter.
     *
     * @param formatter the formatter to use for parsing, not null
     * @return a function that parses a String into a ZonedDateTime
     */
    public static _IFunction<String, ZonedDateTime> parsing(DateTimeFormatter formatter) {
        // The formatter is captured as given, so a null one only fails when the returned function
        // is applied.
        return text -> parse(text, formatter);
    }

    /**
     * Returns a function that formats a {@code ZonedDateTime} into a string using the provided formatter.
     *
     * @param formatter the formatter to use for formatting, not null
     * @return a function that formats a ZonedDateTime into a String
     */
    public static _IFunction<ZonedDateTime, String> formatting(DateTimeFormatter formatter) {
        // A null date-time passed to the returned function fails when format is called on it.
        return dateTime -> dateTime.format(formatter);
    }

    /**
     * Gets the {@code LocalDate} part of this date-time.
     *
     * <p>This returns a {@code LocalDate} with the same year, month and day
     * as this date-time.</p>
     *
     * @return the date part of this date-time, not null
     */
    public LocalDate toLocalDate() {
        return new LocalDate(internalZonedDateTime.toLocalDate());
    }

    /**
     * Gets the year field.
     *
     * <p>This method provides direct access to the year as an {@code int}.</p>
     *
     * @return the year, from MIN_YEAR to MAX_YEAR
     */
    public int year() {
        return internalZonedDateTime.getYear();
    }

    /**
     * Gets the month-of-year field from 1 to 12.
     *
     * <p>This method returns the month-of-year, from 1 (January) to 12 (December).</p>
     *
     * @return the month-of-year, from 1 to 12
     */
    public int monthValue() {
        return internalZonedDateTime.getMonthValue();
    }

    /**
     * Gets the month-of-year field using the {@code Month} enum.
     *
     * <p>This method returns the enum {@link Month} for this date.</p>
     *
     * @return the month-of-year, not null
     */
    public Month month() {
        return Month.of(internalZonedDateTime.getMonth());
    }

    /**
     * Gets the day-of-month field.
     *
     * <p>This method returns the primitive {@code int} value for the day-of-month.</p>
     *
     * @return the day-of-month, from 1 to 31
     */
    public int dayOfMonth() {
        return internalZonedDateTime.getDayOfMonth();
    }

    /**
     * Gets the day-of-year field.
     *
     * <p>This method returns the primitive {@code int} value for the day-of-year.</p>
     *
     * @return the day-of-year, from 1 to 365, or 366 in a leap year
     */
    public int dayOfYear() {
        return internalZonedDateTime.getDayOfYear();
    }

    /**
     * Gets the day-of-week field, which is an enum {@code DayOfWeek}.
     *
     * <p>This method returns the enum {@link DayOfWeek} for the day-of-week.
     * This avoids confusion as to what {@code int} values mean.</p>
     *
     * @return the day-of-week, not null
     */
    public DayOfWeek dayOfWeek() {
        return DayOfWeek.of(internalZonedDateTime.getDayOfWeek());
    }

    /**
     * Gets the time part of this date-time.
     *
     * <p>This returns a {@code LocalTime} with the same hour, minute, second and nanosecond as this date-time.</p>
     *
     * @return the time part of this date-time, not null
     */
    public LocalTime toLocalTime() {
        return new LocalTime(internalZonedDateTime.toLocalTime());
    }

    public LocalDateTime toLocalDateTime() {
        // Drops the zone and offset. In an overlap, two different instants map to the same result.
        return new LocalDateTime(internalZonedDateTime.toLocalDateTime());
    }

    /**
     * Gets the hour-of-day field (0-23).
     *
     * <p>This method returns the primitive {@code int} value for the hour-of-day.</p>
     *
     * @return the hour-of-day, from 0 to 23
     */
    public int hour() {
        return internalZonedDateTime.getHour();
    }

    /**
     * Gets the minute-of-hour field (0-59).
     *
     * <p>This method returns the primitive {@code int} value for the minute-of-hour.</p>
     *
     * @return the minute-of-hour, from 0 to 59
     */
    public int minute() {
        return internalZonedDateTime.getMinute();
    }

    /**
     * Gets the second-of-minute field (0-59).
     *
     * <p>This method returns the primitive {@code int} value for the second-of-minute.</p>
     *
     * @return the second-of-minute, from 0 to 59
     */
    public int second() {
        return internalZonedDateTime.getSecond();
    }

    /**
     * Gets the nano-of-second field (0-999,999,999).
     *
     * <p>This method returns the primitive {@code int} value for the nano-of-second.</p>
     *
     * @return the nano-of-second, from 0 to 999,999,999
     */
    public int nano() {
        return internalZonedDateTime.getNano();
    }

    public ZonedDateTime truncatedTo(_ITemporalUnit unit) {
        // Truncation works on the local time and then re-applies the zone. Units longer than a day
        // throw UnsupportedTemporalTypeException.
        return new ZonedDateTime(internalZonedDateTime.truncatedTo(unit.unbox()));
    }

    /**
     * Returns a copy of this date-time with the specified number of years added.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.
     * The algorithm will attempt to obtain a result where the day-of-month is the same.
     * If the day is invalid, the last valid day of the month is used.</p>
     *
     * <p>The zone is preserved.</p>
     *
     * @param years the years to add, may be negative
     * @return a new {@code ZonedDateTime} with the years added, not null
     */
    public ZonedDateTime plusYears(long years) {
        return new ZonedDateTime(internalZonedDateTime.plusYears(years));
    }

    /**
     * Returns a copy of this date-time with the specified number of months added.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.
     * The algorithm will attempt to obtain a result where the day-of-month is the same.
     * If the day is invalid, the last valid day of the month is used.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param months the months to add, may be negative
     * @return a new {@code ZonedDateTime} with the months added, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime plusMonths(long months) {
        // The day-of-month is clamped to the end of the target month: 2023-01-31 plus one month
        // gives 2023-02-28, and 2024-01-31 gives 2024-02-29.
        return new ZonedDateTime(internalZonedDateTime.plusMonths(months));
    }

    /**
     * Returns a copy of this date-time with the specified number of weeks added.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param weeks the weeks to add, may be negative
     * @return a new {@code ZonedDateTime} with the weeks added, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime plusWeeks(long weeks) {
        return new ZonedDateTime(internalZonedDateTime.plusWeeks(weeks));
    }

    /**
     * Returns a copy of this date-time with the specified number of days added.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param days the days to add, may be negative
     * @return a new {@code ZonedDateTime} with the days added, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime plusDays(long days) {
        // Day units move the local date-time and then re-apply the zone, so across a
        // daylight-saving change one day can span 23 or 25 elapsed hours.
        return new ZonedDateTime(internalZonedDateTime.plusDays(days));
    }

    /**
     * Returns a copy of this date-time with the specified number of hours added.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param hours the hours to add, may be negative
     * @return a new {@code ZonedDateTime} with the hours added, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime plusHours(long hours) {
        // Hour units move the instant, so 24 hours across a daylight-saving change can land on a
        // different local hour than plusDays(1).
        return new ZonedDateTime(internalZonedDateTime.plusHours(hours));
    }

    /**
     * Returns a copy of this date-time with the specified number of minutes added.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param minutes the minutes to add, may be negative
     * @return a new {@code ZonedDateTime} with the minutes added, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime plusMinutes(long minutes) {
        return new ZonedDateTime(internalZonedDateTime.plusMinutes(minutes));
    }

    /**
     * Returns a copy of this date-time with the specified number of seconds added.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param seconds the seconds to add, may be negative
     * @return a new {@code ZonedDateTime} with the seconds added, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime plusSeconds(long seconds) {
        return new ZonedDateTime(internalZonedDateTime.plusSeconds(seconds));
    }

    /**
     * Returns a copy of this date-time with the specified number of nanoseconds added.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param nanos the nanoseconds to add, may be negative
     * @return a new {@code ZonedDateTime} with the nanoseconds added, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime plusNanos(long nanos) {
        // Nanosecond units move the instant, so the local time can jump across a daylight-saving
        // change.
        return new ZonedDateTime(internalZonedDateTime.plusNanos(nanos));
    }

    /**
     * Returns a copy of this date-time with the specified number of years subtracted.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.
     * The algorithm will attempt to obtain a result where the day-of-month is the same.
     * If the day is invalid, the last valid day of the month is used.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param years the years to subtract, may be negative
     * @return a new {@code ZonedDateTime} with the years subtracted, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime minusYears(long years) {
        // Uses the same day-of-month clamping as plusYears: 2024-02-29 minus one year gives
        // 2023-02-28.
        return new ZonedDateTime(internalZonedDateTime.minusYears(years));
    }

    /**
     * Returns a copy of this date-time with the specified number of months subtracted.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.
     * The algorithm will attempt to obtain a result where the day-of-month is the same.
     * If the day is invalid, the last valid day of the month is used.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param months the months to subtract, may be negative
     * @return a new {@code ZonedDateTime} with the months subtracted, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime minusMonths(long months) {
        return new ZonedDateTime(internalZonedDateTime.minusMonths(months));
    }

    /**
     * Returns a copy of this date-time with the specified number of weeks subtracted.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param weeks the weeks to subtract, may be negative
     * @return a new {@code ZonedDateTime} with the weeks subtracted, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime minusWeeks(long weeks) {
        return new ZonedDateTime(internalZonedDateTime.minusWeeks(weeks));
    }

    /**
     * Returns a copy of this date-time with the specified number of days subtracted.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param days the days to subtract, may be negative
     * @return a new {@code ZonedDateTime} with the days subtracted, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime minusDays(long days) {
        return new ZonedDateTime(internalZonedDateTime.minusDays(days));
    }

    /**
     * Returns a copy of this date-time with the specified number of hours subtracted.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param hours the hours to subtract, may be negative
     * @return a new {@code ZonedDateTime} with the hours subtracted, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime minusHours(long hours) {
        return new ZonedDateTime(internalZonedDateTime.minusHours(hours));
    }

    /**
     * Returns a copy of this date-time with the specified number of minutes subtracted.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param minutes the minutes to subtract, may be negative
     * @return a new {@code ZonedDateTime} with the minutes subtracted, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime minusMinutes(long minutes) {
        return new ZonedDateTime(internalZonedDateTime.minusMinutes(minutes));
    }

    /**
     * Returns a copy of this date-time with the specified number of seconds subtracted.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param seconds the seconds to subtract, may be negative
     * @return a new {@code ZonedDateTime} with the seconds subtracted, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime minusSeconds(long seconds) {
        return new ZonedDateTime(internalZonedDateTime.minusSeconds(seconds));
    }

    /**
     * Returns a copy of this date-time with the specified number of nanoseconds subtracted.
     *
     * <p>This passes the call directly to the underlying {@code java.time.ZonedDateTime}.</p>
     *
     * <p>The ZONE is preserved.</p>
     *
     * @param nanos the nanoseconds to subtract, may be negative
     * @return a new {@code ZonedDateTime} with the nanoseconds subtracted, not null
     * @throws DateTimeException if the result exceeds the supported date range
     */
    public ZonedDateTime minusNanos(long nanos) {
        return new ZonedDateTime(internalZonedDateTime.minusNanos(nanos));
    }

    public String format(DateTimeFormatter formatter) {
        return internalZonedDateTime.format(formatter.unbox());
    }

    public boolean isAfter(ZonedDateTime other) {
        // Compares instants, not wall-clock fields: 10:00+01:00 is 09:00Z, so it is before
        // 10:00+00:00. A null other throws NullPointerException when it is unboxed.
        return internalZonedDateTime.isAfter(other.unbox());
    }

    public boolean isBefore(ZonedDateTime other) {
        return internalZonedDateTime.isBefore(other.unbox());
    }

    /**
     * Checks if this date-time is after the specified other date-time and before another date-time (inclusive).
     *
     * <p>This method checks if this date-time is within the inclusive bounds defined by
     * the specified start and end date-times.</p>
     *
     * @param start the start date-time to check against, not null
     * @param end the end date-time to check against, not null
     * @return true if this date-time is after or equal to the start and before or equal to the end, false otherwise
     * @throws NullPointerException if start or end is null
     */
    public boolean isBetween(ZonedDateTime start, ZonedDateTime end) {
        // Both bounds are inclusive, and the checks compare instants, so a value in another zone
        // at the same instant as start or end counts as inside. If start is after end, no value
        // can satisfy both checks and the result is always false.
        return !isBefore(start) && !isAfter(end);
    }

    public boolean isEqual(ZonedDateTime other) {
        // Compares only the instant, unlike equals. 2007-12-03T10:15:30+01:00[Europe/Paris] and
        // 2007-12-03T09:15:30Z are isEqual but not equal.
        return internalZonedDateTime.isEqual(other.unbox());
    }

    /**
     * Gets the zone offset, such as '+01:00'.
     * <p>
     * This is the offset of the local date-time from UTC/Greenwich.
     *
     * @return the zone offset, not null
     */
    public ZoneOffset offset() {
        // For a region zone, two values in the same zone can carry different offsets, for example
        // either side of a daylight-saving change.
        return new ZoneOffset(internalZonedDateTime.getOffset());
    }

    /**
     * Gets the time-zone, such as 'Europe/Paris'.
     * <p>
     * This returns the time-zone as it was set for this date-time.
     *
     * @return the time-zone, not null
     */
    public ZoneId zone() {
        return new ZoneId(internalZonedDateTime.getZone());
    }

    @Override
    public java.time.ZonedDateTime unbox() {
        // The held instance is returned directly, which is harmless because
        // java.time.ZonedDateTime is immutable.
        return internalZonedDateTime;
    }

    @Override
    public ZonedDateTime plus(_ITemporalAmount amountToAdd) {
        // A date-based amount moves the local date-time, while a time-based amount moves the
        // instant, as with plusDays versus plusHours.
        return new ZonedDateTime(internalZonedDateTime.plus(amountToAdd.unbox()));
    }

    @Override
    public ZonedDateTime plus(long amountToAdd, _ITemporalUnit unit) {
        return new ZonedDateTime(internalZonedDateTime.plus(amountToAdd, unit.unbox()));
    }

    @Override
    public ZonedDateTime minus(_ITemporalAmount amountToSubtract) {
        return new ZonedDateTime(internalZonedDateTime.minus(amountToSubtract.unbox()));
    }

    @Override
    public ZonedDateTime minus(long amountToSubtract, _ITemporalUnit unit) {
        return new ZonedDateTime(internalZonedDateTime.minus(amountToSubtract, unit.unbox()));
    }

    @Override
    public long until(_ITemporal endExclusive, _ITemporalUnit unit) {
        // The end is first converted to a ZonedDateTime, and a DateTimeException is thrown if it
        // cannot be. Date units are measured on local date-times after moving the end into this
        // zone; time units are measured on instants.
        return internalZonedDateTime.until(endExclusive.unbox(), unit.unbox());
    }

    @Override
    public boolean isSupported(_ITemporalField field) {
        return internalZonedDateTime.isSupported(field.unbox());
    }

    @Override
    public ZonedDateTime with(_ITemporalAdjuster adjuster) {
        return new ZonedDateTime(internalZonedDateTime.with(adjuster.unbox()));
    }

    @Override
    public boolean isSupported(_ITemporalUnit unit) {
        return internalZonedDateTime.isSupported(unit.unbox());
    }

    public ZonedDateTime with(_ITemporalField field, long newValue) {
        // Setting the offset field only takes effect if the offset is valid for the zone at that
        // local date-time.
        return new ZonedDateTime(internalZonedDateTime.with(field.unbox(), newValue));
    }

    public ZonedDateTime withYear(int year) {
        // An invalid day-of-month is clamped: 2024-02-29 with year 2023 gives 2023-02-28.
        return new ZonedDateTime(internalZonedDateTime.withYear(year));
    }

    public ZonedDateTime withMonth(int month) {
        // Clamps the day in the same way, so 03-31 with month 4 gives 04-30.
        return new ZonedDateTime(internalZonedDateTime.withMonth(month));
    }

    public ZonedDateTime withDayOfMonth(int dayOfMonth) {
        // The day is not clamped: 31 in a 30-day month throws DateTimeException.
        return new ZonedDateTime(internalZonedDateTime.withDayOfMonth(dayOfMonth));
    }

    public ZonedDateTime withDayOfYear(int dayOfYear) {
        return new ZonedDateTime(internalZonedDateTime.withDayOfYear(dayOfYear));
    }

    public ZonedDateTime withHour(int hour) {
        return new ZonedDateTime(internalZonedDateTime.withHour(hour));
    }

    public ZonedDateTime withMinute(int minute) {
        return new ZonedDateTime(internalZonedDateTime.withMinute(minute));
    }

    public ZonedDateTime withSecond(int second) {
        return new ZonedDateTime(internalZonedDateTime.withSecond(second));
    }

    public ZonedDateTime withNano(int nanoOfSecond) {
        return new ZonedDateTime(internalZonedDateTime.withNano(nanoOfSecond));
    }

    public ZonedDateTime withEarlierOffsetAtOverlap() {
        // Has an effect only when the local date-time lies in an overlap; otherwise the wrapped
        // value is returned unchanged.
        return new ZonedDateTime(internalZonedDateTime.withEarlierOffsetAtOverlap());
    }

    public ZonedDateTime withLaterOffsetAtOverlap() {
        return new ZonedDateTime(internalZonedDateTime.withLaterOffsetAtOverlap());
    }

    public ZonedDateTime withZoneSameLocal(ZoneId zone) {
        // Keeps the local date-time and changes the instant. The old offset is kept only if it is
        // still valid in the new zone.
        return new ZonedDateTime(internalZonedDateTime.withZoneSameLocal(zone.unbox()));
    }

    public ZonedDateTime withZoneSameInstant(ZoneId zone) {
        // Keeps the instant and recomputes the local date-time from the new zone's offset.
        return new ZonedDateTime(internalZonedDateTime.withZoneSameInstant(zone.unbox()));
    }

    public ZonedDateTime withFixedOffsetZone() {
        // The zone becomes the current offset, so later arithmetic on the result no longer follows
        // any daylight-saving rules.
        return new ZonedDateTime(internalZonedDateTime.withFixedOffsetZone());
    }

    @Override
    public int get(_ITemporalField field) {
        // Fields whose value exceeds an int, such as instant seconds, throw here; read them with
        // getLong.
        return internalZonedDateTime.get(field.unbox());
    }

    @Override
    public long getLong(_ITemporalField field) {
        return internalZonedDateTime.getLong(field.unbox());
    }

    @Override
    public ValueRange range(_ITemporalField field) {
        return new ValueRange(internalZonedDateTime.range(field.unbox()));
    }

    @Override
    public String toString() {
        // A region zone is appended in brackets after the offset, as in
        // 2007-12-03T10:15:30+01:00[Europe/Paris]. A pure offset zone has no bracket part.
        return internalZonedDateTime.toString();
    }

    @Override
    public int compareTo(ZonedDateTime o) {
        // java.time orders by instant first, then local date-time, then zone ID and chronology.
        // The result is zero only for values that equals also treats as equal, so same-instant
        // values in different zones are not zero.
        return internalZonedDateTime.compareTo(o.internalZonedDateTime);
    }

    /**
     * Compares this date-time to another for equality.
     * <p>
     * The result is {@code true} if and only if the argument is a
     * {@code ZonedDateTime} object whose underlying date-time equals this one.
     *
     * @param o the object to compare with, null returns false
     * @return true if this is equal to the other date-time
     */
    @Override
    public boolean equals(Object o) {
        // Equality follows the wrapped java.time value, which includes the zone and offset, so two
        // wrappers at the same instant in different zones are unequal. Use isEqual to compare
        // instants only.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(internalZonedDateTime, ((ZonedDateTime) other).internalZonedDateTime))
                .isPresent();
    }

    @Override
    public int hashCode() {
        // Hashes only the wrapped value, matching equals; any new field taking part in equals must
        // be added here too.
        return _HandlerObject.hash(internalZonedDateTime);
    }
}
