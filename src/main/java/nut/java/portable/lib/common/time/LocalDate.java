package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IComparable;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

/**
 * {@link LocalDate} represents a local date in the ISO 8601 format.
 *
 * <p>This class is an immutable representation of a date with no time information.</p>
 *
 * <p>The calendar system used is always the ISO 8601 calendar system.</p>
 *
 * <p>This class is a wrapper for the {@link java.time.LocalDate} class, providing compatibility with the library API.</p>
 */
@API
@SuppressWarnings( "unused" )
public class LocalDate extends _Object implements _ITemporal, _IComparable<LocalDate>, _ITemporalAdjuster, _IBox<java.time.LocalDate>
{
	/**
	 * EPOCH is 1970-01-01, which is epoch day 0. MAX and MIN are +999999999-12-31 and
	 * -999999999-01-01; any plus, minus or of call that goes beyond them throws DateTimeException.
	 */
	public static final LocalDate EPOCH = new LocalDate(java.time.LocalDate.EPOCH);
	public static final LocalDate MAX   = new LocalDate(java.time.LocalDate.MAX);
	public static final LocalDate MIN   = new LocalDate(java.time.LocalDate.MIN);

	/**
	 * The internal {@code java.time.LocalDate} object that this wrapper class delegates to.
	 */
	private final java.time.LocalDate internalLocalDate;

	/**
	 * get refuses EPOCH_DAY and PROLEPTIC_MONTH with UnsupportedTemporalTypeException, because
	 * those values need getLong. Time fields such as HOUR_OF_DAY are unsupported for a date.
	 */
	@Override
	public int get(_ITemporalField field)
	{
		return internalLocalDate.get(field.unbox());
	}

	@Override
	public long getLong(_ITemporalField field)
	{
		return internalLocalDate.getLong(field.unbox());
	}

	/**
	 * Returns a copy of this LocalDate with the specified field set to a new value.
	 *
	 * @param field    the field to set
	 * @param newValue the new value of the field
	 * @return a copy of this LocalDate with the specified field set to a new value
	 */
	public LocalDate with(_ITemporalField field, long newValue)
	{
		// Only date fields are accepted. Setting DAY_OF_MONTH to 31 on a date in April throws,
		// while MONTH_OF_YEAR clamps the day the same way withMonth does.
		return new LocalDate(internalLocalDate.with(field.unbox(), newValue));
	}

	/**
	 * Returns a copy of this LocalDate with the specified year set to a new value.
	 *
	 * @param year the new year value
	 * @return a new LocalDate with the specified year set to the new value
	 */
	public LocalDate withYear(int year)
	{
		// If the day does not exist in the new year it is lowered: 2024-02-29 with year 2023 gives
		// 2023-02-28.
		return new LocalDate(internalLocalDate.withYear(year));
	}

	/**
	 * Returns a new LocalDate with the specified month set to the new value.
	 *
	 * @param month the new month value (1-12)
	 * @return a new LocalDate with the specified month set
	 * @throws DateTimeException if the month value is out of range
	 */
	public LocalDate withMonth(int month)
	{
		// The day is clamped to the length of the new month: 2024-01-31 with month 2 gives
		// 2024-02-29, and in 2023 it gives 2023-02-28.
		return new LocalDate(internalLocalDate.withMonth(month));
	}

	/**
	 * Returns a new LocalDate with the specified day of the month set to the new value.
	 * The year and month of the LocalDate remain the same.
	 *
	 * @param dayOfMonth the new day of the month
	 * @return a new LocalDate with the specified day of the month set
	 */
	public LocalDate withDayOfMonth(int dayOfMonth)
	{
		// Unlike withMonth, there is no clamping, so 31 on any date in April throws
		// DateTimeException.
		return new LocalDate(internalLocalDate.withDayOfMonth(dayOfMonth));
	}

	/**
	 * Returns a new LocalDate with the specified day of the year set to the new value.
	 *
	 * @param dayOfYear the new day of the year
	 * @return a new LocalDate with the specified day of the year set
	 * @throws DateTimeException if the day of the year is out of range
	 */
	public LocalDate withDayOfYear(int dayOfYear)
	{
		// 366 is valid only in a leap year. Month and day are recomputed, so day 60 is Feb 29 in
		// 2024 but Mar 1 in 2023.
		return new LocalDate(internalLocalDate.withDayOfYear(dayOfYear));
	}

	/**
	 * Returns a copy of this LocalDate with the specified temporal adjustment applied.
	 *
	 * @param adjuster the adjustment to apply
	 * @return a copy of this LocalDate with the adjustment applied
	 * @see Temporal#with(TemporalAdjuster)
	 */
	@Override
	public LocalDate with(_ITemporalAdjuster adjuster)
	{
		return new LocalDate(internalLocalDate.with(adjuster.unbox()));
	}

	/**
	 * Constructs a new instance of {@code LocalDate} with the specified {@link java.time.LocalDate} parameter.
	 *
	 * @param internalLocalDate The {@link java.time.LocalDate} parameter used to set the internal state of the new instance.
	 */
	public LocalDate(java.time.LocalDate internalLocalDate)
	{
		// Null is rejected here, so no other method checks internalLocalDate. The factories below
		// check their wrapper arguments first, so a null fails before any unbox call.
		this.internalLocalDate = _HandlerObject.requireNonNull(internalLocalDate);
	}

	/**
	 * Gets the current date in the default time zone.
	 *
	 * @return The current date in the default time zone.
	 */
	public static LocalDate now()
	{
		// Uses the JVM default zone, so around midnight the date can differ between hosts. Pass a
		// ZoneId when the result must be reproducible.
		return new LocalDate(java.time.LocalDate.now());
	}

	/**
	 * Gets the current date from the specified time zone.
	 *
	 * @param zone the time zone to use.
	 *
	 * @return the current date.
	 */
	public static LocalDate now(ZoneId zone)
	{
		// Checked before unboxing, so a null zone fails in this check rather than further down the
		// call.
		_HandlerObject.requireNonNull(zone);
		return new LocalDate(java.time.LocalDate.now(zone.unbox()));
	}

	/**
	 * Returns a LocalDate with the specified year, month and day of month.
	 *
	 * @param year       the year to represent, from MIN_YEAR to MAX_YEAR
	 * @param month      the month of year to represent, from 1 (January) to 12 (December)
	 * @param dayOfMonth the day of month to represent, from 1 to 31
	 *
	 * @return the local date, not null
	 *
	 * @throws DateTimeException if the value of any field is out of range, or
	 *                           if the day of month is invalid for the month-year
	 */
	public static LocalDate of(int year, int month, int dayOfMonth)
	{
		return new LocalDate(java.time.LocalDate.of(year, month, dayOfMonth));
	}

	/**
	 * Returns a LocalDate with the specified year, month and day of month.
	 *
	 * @param year       the year to represent, from MIN_YEAR to MAX_YEAR
	 * @param month      the month of year to represent, not null
	 * @param dayOfMonth the day of month to represent, from 1 to 31
	 *
	 * @return the local date, not null
	 *
	 * @throws NullPointerException     if month is null
	 * @throws DateTimeException        if the value of any field is out of range, or
	 *                                  if the day of month is invalid for the month-year
	 */
	public static LocalDate of(int year, Month month, int dayOfMonth)
	{
		_HandlerObject.requireNonNull(month);
		return new LocalDate(java.time.LocalDate.of(year, month.unbox(), dayOfMonth));
	}

	/**
	 * Creates a LocalDate instance set to the specified year and day of year.
	 *
	 * @param year      the year to represent, from MIN_YEAR to MAX_YEAR
	 * @param dayOfYear the day of year to represent, from 1 to 366
	 *
	 * @return the local date, not null
	 *
	 * @throws DateTimeException if the value of any field is out of range, or
	 *                           if the day of year is invalid for the year
	 */
	public static LocalDate ofDay(Year year, int dayOfYear)
	{
		_HandlerObject.requireNonNull(year);
		// Day 366 throws DateTimeException unless the year is a leap year.
		return new LocalDate(year.unbox().atDay(dayOfYear));
	}

	/**
	 * Creates a LocalDate instance from a Year and MonthDay.
	 *
	 * @param year  the year to represent, not null
	 * @param monthDay  the month and day of month to represent, not null
	 *
	 * @return LocalDate
	 *
	 * @throws NullPointerException if the year or monthDay is null
	 */
	public static LocalDate ofMonthDay(Year year, MonthDay monthDay)
	{
		_HandlerObject.requireAllNonNull(year, monthDay);
		// A February 29 month-day in a non-leap year yields February 28 instead of throwing.
		return new LocalDate(year.unbox().atMonthDay(monthDay.unbox()));
	}

	/**
	 * Creates a {@code LocalDate} instance from the given {@link YearMonth}
	 * and day of month.
	 *
	 * @param yearMonth  the year-month of the date, not null
	 * @param dayOfMonth  the day of month of the date
	 *
	 * @return the local date, not null
	 *
	 * @throws NullPointerException if the yearMonth is null
	 * @throws DateTimeException if the day of month is invalid for the year-month
	 */
	public static LocalDate ofDay(YearMonth yearMonth, int dayOfMonth)
	{
		_HandlerObject.requireNonNull(yearMonth);
		return new LocalDate(yearMonth.unbox().atDay(dayOfMonth));
	}

	/**
	 * Creates a {@code LocalDate} instance from the given {@link YearMonth}
	 * and the last day of month.
	 *
	 * @param yearMonth  the year-month of the date, not null
	 *
	 * @return the local date, not null
	 *
	 * @throws NullPointerException if the yearMonth is null
	 */
	public static LocalDate ofEndOfMonth(YearMonth yearMonth)
	{
		_HandlerObject.requireNonNull(yearMonth);
		// The last day follows the year: 2024-02 gives 2024-02-29, and 2023-02 gives 2023-02-28.
		return new LocalDate(yearMonth.unbox().atEndOfMonth());
	}

	/**
	 * Creates a LocalDate instance from a YearMonth at the start of the month.
	 *
	 * @param yearMonth the YearMonth to convert, not null
	 *
	 * @return the created LocalDate, not null
	 *
	 * @throws NullPointerException if the yearMonth is null
	 */
	public static LocalDate ofStartOfMonth(YearMonth yearMonth)
	{
		_HandlerObject.requireNonNull(yearMonth);
		// Day 1 exists in every month, so this cannot fail for a non-null year-month.
		return new LocalDate(yearMonth.unbox().atDay(1));
	}

	/**
	 * Creates a {@code LocalDate} from the given epoch-day.
	 * <p>
	 * The epoch-day is the number of days since 1970-01-01 (ISO).
	 *
	 * @param epochDay  the epoch-day to convert
	 *
	 * @return the local date, not null
	 *
	 * @throws DateTimeException if the epoch-day is out of range
	 */
	public static LocalDate ofEpochDay(long epochDay)
	{
		// Day 0 is 1970-01-01, -1 is 1969-12-31, and 19723 is 2024-01-01. toEpochDay is the
		// inverse.
		return new LocalDate(java.time.LocalDate.ofEpochDay(epochDay));
	}

	/**
	 * Creates a LocalDate from the given year and day of year.
	 *
	 * @param year       the year, from MIN_YEAR to MAX_YEAR
	 * @param dayOfYear  the day of year, from 1 to 366
	 *
	 * @return the LocalDate
	 *
	 * @throws DateTimeException if the value of any field is out of range,
	 *                           or if the day of year is invalid for the year
	 */
	public static LocalDate ofYearDay(int year, int dayOfYear)
	{
		// Day 60 is 2023-03-01 but 2024-02-29, because February gains a day in leap years.
		return new LocalDate(java.time.LocalDate.ofYearDay(year, dayOfYear));
	}

	/**
	 * Creates a {@code LocalDate} instance from an {@code Instant} and ZoneId.
	 * <p>
	 * The {@code Instant} is converted to a {@code LocalDate} relative to the given zone. The
	 * ZoneId is used to determine what the local date will be at the instant provided.
	 *
	 * @param instant The instant to convert, not null
	 * @param zone The zone to use, not null
	 *
	 * @return The local date, not null
	 *
	 * @throws NullPointerException if either the instant or zone is null
	 * @throws DateTimeException if the result exceeds the supported range
	 */
	public static LocalDate ofInstant(Instant instant, ZoneId zone)
	{
		_HandlerObject.requireAllNonNull(instant, zone);
		// The zone's offset at that instant decides the date: 1970-01-01T23:00Z in a zone at
		// +02:00 is 1970-01-02.
		return new LocalDate(java.time.LocalDate.ofInstant(instant.unbox(), zone.unbox()));
	}

	/**
	 * Parses a string containing a LocalDate and returns it as a LocalDate.
	 *
	 * @param text the string to parse.
	 * @param formatter the DateTimeFormatter to use for parsing the string.
	 *
	 * @return The LocalDate represented by the string.
	 *
	 * @throws DateTimeParseException if the string cannot be parsed as a LocalDate.
	 */
	public static LocalDate parse(String text, DateTimeFormatter formatter)
	{
		// The formatter must resolve to a full date. Text that gives only a year and a month
		// throws DateTimeParseException.
		return new LocalDate(java.time.LocalDate.parse(text, formatter.unbox()));
	}

	/**
	 * Returns a LocalDate from the specified temporal accessor.
	 *
	 * @param temporal the temporal accessor to convert.
	 *
	 * @return the LocalDate instance.
	 */
	public static LocalDate from(_ITemporalAccessor temporal)
	{
		// The accessor must yield an epoch day. A local date-time works, but an instant carries no
		// zone and throws DateTimeException.
		return new LocalDate(java.time.LocalDate.from(temporal.unbox()));
	}

	/**
	 * Returns a Function that takes a String input and parses it using the provided DateTimeFormatter to create a LocalDate.
	 *
	 * @param formatter the DateTimeFormatter used to parse the string
	 *
	 * @return a Function that takes a String input and returns a LocalDate
	 */
	public static _IFunction<String, LocalDate> parsing(DateTimeFormatter formatter)
	{
		// The formatter is captured, not checked, so a null formatter only surfaces when the
		// function is applied.
		return text -> parse(text, formatter);
	}

	/**
	 * Returns a function that formats a LocalDate to a String using the specified DateTimeFormatter.
	 *
	 * @param formatter the DateTimeFormatter to use for formatting
	 *
	 * @return a function that takes a LocalDate as input and returns a String
	 */
	public static _IFunction<LocalDate, String> formatting(DateTimeFormatter formatter)
	{
		// The formatter is read on each call, so a null formatter shows up then, not when the
		// function is created.
		return date -> date.format(formatter);
	}

	/**
	 * Gets the year component of this date.
	 *
	 * @return the year
	 */
	public int year()
	{
		return internalLocalDate.getYear();
	}

	/**
	 * Gets the month of the year as an integer value from 1 to 12.
	 *
	 * @return the month of the year as an int
	 */
	public int monthValue()
	{
		return internalLocalDate.getMonthValue();
	}

	/**
	 * Gets the month-of-year of this date as a {@link Month}.
	 * <p>
	 * The month is looked up from the month value of this date,
	 * where January is 1 and December is 12.
	 *
	 * @return the month-of-year as a {@link Month}, not null
	 */
	public Month month()
	{
		return Month.of(monthValue());
	}

	/**
	 * Gets the day of month.
	 *
	 * @return the day of month
	 */
	public int dayOfMonth()
	{
		return internalLocalDate.getDayOfMonth();
	}

	/**
	 * Gets the day of year field.
	 *
	 * @return the day of year, from 1 to 365, or 366 in a leap year
	 */
	public int dayOfYear()
	{
		return internalLocalDate.getDayOfYear();
	}

	/**
	 * Returns the DayOfWeek for this date.
	 *
	 * @return the DayOfWeek for this date
	 */
	public DayOfWeek dayOfWeek()
	{
		return DayOfWeek.of(internalLocalDate.getDayOfWeek());
	}

	/**
	 * Checks if the year of this {@code LocalDate} is a leap year.
	 *
	 * @return true if this date is in a leap year, false otherwise
	 */
	public boolean isLeapYear()
	{
		return internalLocalDate.isLeapYear();
	}

	/**
	 * Returns the length of the month represented by this date.
	 * <p>
	 * This returns the length of the month in days.
	 * For example, a date in January would return 31.
	 *
	 * @return The length of the month in days
	 */
	public int lengthOfMonth()
	{
		// February gives 28 or 29 depending on the year.
		return internalLocalDate.lengthOfMonth();
	}

	/**
	 * Returns the length of the year represented by this date.
	 * <p>
	 * This returns the length of the year in days.
	 * For example, a date in a leap year would return 366.
	 *
	 * @return The length of the year in days
	 */
	public int lengthOfYear()
	{
		return internalLocalDate.lengthOfYear();
	}

	/**
	 * Returns a stream of dates starting from this date and ending at the specified end date (exclusive).
	 *
	 * @param endExclusive the end date (exclusive)
	 *
	 * @return a stream of dates from this date to the specified end date (exclusive)
	 *
	 * @see java.time.LocalDate#datesUntil(java.time.LocalDate)
	 */
	public Stream<LocalDate> datesUntil(LocalDate endExclusive)
	{
		// One date per day with the end excluded: 2024-01-30 until 2024-02-02 gives the 30th, the
		// 31st and the 1st. An equal end gives an empty stream, and an earlier end throws
		// IllegalArgumentException.
		return Stream.fromApi(internalLocalDate.datesUntil(endExclusive.unbox())).map(LocalDate::new);
	}

	/**
	 * Adds the specified number of years to this {@link LocalDate}.
	 *
	 * @param yearsToAdd the number of years to add, may be negative.
	 * @return a new {@link LocalDate} object representing the result.
	 */
	public LocalDate plusYears(long yearsToAdd)
	{return new LocalDate(internalLocalDate.plusYears(yearsToAdd));}

	/**
	 * Adds the specified number of months to this {@link LocalDate}
	 * and returns a new {@link LocalDate} object representing the result.
	 *
	 * @param monthsToAdd the number of months to add, may be negative
	 * @return a new {@link LocalDate} instance
	 */
	public LocalDate plusMonths(long monthsToAdd)
	{return new LocalDate(internalLocalDate.plusMonths(monthsToAdd));}

	/**
	 * Adds the specified number of weeks to this {@link LocalDate}.
	 * The result is returned as a new {@link LocalDate} instance.
	 *
	 * @param weeksToAdd the number of weeks to add, can be a positive or negative value
	 * @return a new {@link LocalDate} instance representing the result of the addition
	 */
	public LocalDate plusWeeks(long weeksToAdd)
	{return new LocalDate(internalLocalDate.plusWeeks(weeksToAdd));}

	/**
	 * Adds the specified number of days to this LocalDate.
	 *
	 * @param daysToAdd the number of days to add (can be negative)
	 * @return a new LocalDate instance with the specified number of days added.
	 */
	public LocalDate plusDays(long daysToAdd)
	{return new LocalDate(internalLocalDate.plusDays(daysToAdd));}

	/**
	 * Subtracts the specified number of years from this {@link LocalDate}.
	 *
	 * @param yearsToSubtract the years to subtract, may be negative
	 *
	 * @return a new {@link LocalDate} instance representing the result
	 */
	public LocalDate minusYears(long yearsToSubtract)
	{return new LocalDate(internalLocalDate.minusYears(yearsToSubtract));}

	/**
	 * Subtracts the specified number of months from this {@link LocalDate}
	 * and returns a new {@link LocalDate} object representing the result.
	 *
	 * @param monthsToSubtract the number of months to subtract
	 *
	 * @return a new {@link LocalDate} object representing the result
	 */
	public LocalDate minusMonths(long monthsToSubtract)
	{return new LocalDate(internalLocalDate.minusMonths(monthsToSubtract));}

	/**
	 * Subtracts the specified number of weeks from this {@link LocalDate}.
	 *
	 * @param weeksToSubtract the number of weeks to subtract
	 *
	 * @return a new {@link LocalDate} instance representing the date after subtracting the specified number of weeks
	 */
	public LocalDate minusWeeks(long weeksToSubtract)
	{return new LocalDate(internalLocalDate.minusWeeks(weeksToSubtract));}

	/**
	 * Subtracts the specified number of days from this {@link LocalDate}.
	 *
	 * @param daysToSubtract the number of days to subtract.
	 *
	 * @return a new LocalDate object representing the date after subtracting the specified number of days.
	 */
	public LocalDate minusDays(long daysToSubtract)
	{return new LocalDate(internalLocalDate.minusDays(daysToSubtract));}

	/**
	 * Formats this {@link LocalDate} using the specified {@link DateTimeFormatter}.
	 *
	 * @param formatter the formatter to use
	 *
	 * @return the formatted date string
	 *
	 * @throws NullPointerException if formatter is null
	 */
	public String format(DateTimeFormatter formatter)
	{return internalLocalDate.format(formatter.unbox());}

	/**
	 * Returns the epoch day count for this date.
	 *
	 * @return the epoch day count for this date, measured in days
	 */
	public long toEpochDay()
	{
		// Negative for dates before 1970-01-01. Round-trips with ofEpochDay, for example
		// 2024-01-01 and 19723.
		return internalLocalDate.toEpochDay();
	}

	/**
	 * Checks if this {@link LocalDate} is after the specified other date.
	 *
	 * @param other the other date to compare to, not null
	 *
	 * @return true if this date is after the specified other date, false otherwise
	 */
	public boolean isAfter(LocalDate other)
	{
		// The comparison is strict, so the same date is neither after nor before itself. A null
		// argument throws NullPointerException when it is unboxed.
		return internalLocalDate.isAfter(other.unbox());
	}

	/**
	 * Checks if this date is before the specified date.
	 *
	 * @param other the date to compare to, not null
	 *
	 * @return true if this date is before the specified date, false otherwise
	 */
	public boolean isBefore(LocalDate other)
	{
		return internalLocalDate.isBefore(other.unbox());
	}

	/**
	 * Checks if this date is between the specified start and end dates.
	 *
	 * @param start  the start date
	 * @param end    the end date
	 *
	 * @return true if this date is between the start and end dates, false otherwise
	 */
	public boolean isBetween(LocalDate start, LocalDate end)
	{
		// Inclusive at both ends: start itself and end itself return true. With start after end,
		// every date returns false.
		return !isBefore(start) && !isAfter(end);
	}

	/**
	 * Checks if this date is equal to the specified date.
	 *
	 * @param other the other date to compare to, not null
	 *
	 * @return true if this date is equal to the specified date, false otherwise
	 */
	public boolean isEqual(LocalDate other)
	{
		// Compares only the position on the time-line, giving the same answer as compareTo(other)
		// == 0.
		return internalLocalDate.isEqual(other.unbox());
	}

	/**
	 * Returns the {@code java.time.LocalDate} wrapped by this object.
	 *
	 * @return The {@code java.time.LocalDate} wrapped by this object.
	 */
	@Override
	public java.time.LocalDate unbox()
	{
		return internalLocalDate;
	}

	/**
	 * Returns a copy of this LocalDate with the specified temporal amount added.
	 *
	 * @param amountToAdd the temporal amount to add
	 *
	 * @return a copy of this LocalDate with the specified temporal amount added
	 */
	@Override
	public LocalDate plus(_ITemporalAmount amountToAdd)
	{
		return new LocalDate(internalLocalDate.plus(amountToAdd.unbox()));
	}

	/**
	 * Returns a copy of this {@link LocalDate} with the given amount added.
	 *
	 * @param amountToAdd  the amount to add
	 * @param unit  the {@link _ITemporalUnit} of the amount to add
	 *
	 * @return a new {@link LocalDate} object representing the result of the addition
	 */
	@Override
	public LocalDate plus(long amountToAdd, _ITemporalUnit unit)
	{
		return new LocalDate(internalLocalDate.plus(amountToAdd, unit.unbox()));
	}

	/**
	 * Returns a new {@link LocalDate} with the given amount of time subtracted from it.
	 *
	 * @param amountToSubtract the amount of time to subtract from this {@link LocalDate}
	 *
	 * @return a new {@link LocalDate} with the given amount of time subtracted from it
	 */
	@Override
	public LocalDate minus(_ITemporalAmount amountToSubtract)
	{
		return new LocalDate(internalLocalDate.minus(amountToSubtract.unbox()));
	}

	/**
	 * Returns a new {@link LocalDate} with the given amount subtracted from this date.
	 *
	 * @param amountToSubtract the amount to subtract from this {@link LocalDate}
	 * @param unit the unit of the amount to subtract, not null
	 *
	 * @return a new {@link LocalDate} with the given amount subtracted from this date
	 */
	@Override
	public LocalDate minus(long amountToSubtract, _ITemporalUnit unit)
	{
		return new LocalDate(internalLocalDate.minus(amountToSubtract, unit.unbox()));
	}

	/**
	 * Checks if the specified temporal field is supported by this date.
	 *
	 * @param field The temporal field to check.
	 *
	 * @return True if the specified temporal field is supported by this date, false otherwise.
	 */
	@Override
	public boolean isSupported(_ITemporalField field)
	{
		return internalLocalDate.isSupported(field.unbox());
	}

	/**
	 * Checks if the specified unit is supported by this LocalDate.
	 *
	 * @param unit the unit to check.
	 *
	 * @return true if the unit is supported, false otherwise.
	 */
	@Override
	public boolean isSupported(_ITemporalUnit unit)
	{
		return internalLocalDate.isSupported(unit.unbox());
	}

	/**
	 * Returns the range of valid values for the specified field.
	 *
	 * @param field the field to query the range for, not null
	 *
	 * @return a ValueRange for the specified field
	 */
	@Override
	public ValueRange range(_ITemporalField field)
	{
		// The range can depend on this date: DAY_OF_MONTH is 1-28 in February 2023 and 1-29 in
		// February 2024.
		return new ValueRange(internalLocalDate.range(field.unbox()));
	}

	/**
	 * Counts whole units, truncated: from 2024-01-31 to 2024-02-29 in MONTHS is 0, and to
	 * 2024-03-01 it is 1. The end is converted with java.time.LocalDate.from, so it must yield a
	 * date.
	 */
	@Override
	public long until(_ITemporal endExclusive, _ITemporalUnit unit)
	{
		return internalLocalDate.until(endExclusive.unbox(), unit.unbox());
	}

	/**
	 * Checks whether this instance of LocalDate is equal to another object.
	 *
	 * @param o The object to be compared for equality.
	 *
	 * @return Whether this instance of LocalDate is equal to another object.
	 */
	@Override
	public boolean equals(Object o)
	{
		// Null gives an empty Optional and so false. The cast inside the second filter relies on
		// filterEqualsCast running first.
		return this == o || Optional.ofNullable(o)
									.filterEqualsCast(getClazz())
									.filter(other -> _HandlerObject.equals(internalLocalDate, ((LocalDate) other).internalLocalDate))
									.isPresent();
	}

	/**
	 * Generates a hash code for the LocalDate object
	 * based on the internal LocalDate value of the object.
	 *
	 * @return a hash code for the LocalDate object
	 */
	@Override
	public int hashCode()
	{
		// Hashes only internalLocalDate, matching equals. Keep the two in step if state is ever
		// added.
		return _HandlerObject.hash(internalLocalDate);
	}

	/**
	 * Returns a string representation of this {@link LocalDate} object.
	 *
	 * @return a string representation of this {@link LocalDate}.
	 */
	@Override
	public String toString()
	{
		// Format is yyyy-MM-dd for years 0 to 9999. Years beyond 9999 get a leading '+'.
		return internalLocalDate.toString();
	}

	/**
	 * Compares two {@link LocalDate} objects.
	 *
	 * @param o the object to compare this {@link LocalDate} against
	 *
	 * @return a negative integer, zero, or a positive integer if this {@link LocalDate} is less than, equal to, or greater than the specified {@link LocalDate}
	 */
	@Override
	public int compareTo(LocalDate o)
	{
		// Orders by year, then month, then day. This agrees with equals, because both use only
		// internalLocalDate.
		return internalLocalDate.compareTo(o.internalLocalDate);
	}
}
