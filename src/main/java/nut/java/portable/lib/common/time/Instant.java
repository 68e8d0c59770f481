package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IComparable;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

/**
 * {@link Instant} is an immutable representation of a point on the time-line.
 *
 * <p>
 * {@link Instant} is a wrapper for the {@link java.time.Instant} class, providing compatibility with the library API.
 */
@API
public class Instant extends _Object implements _IComparable<Instant>, _ITemporal, _ITemporalAccessor, _ITemporalAdjuster, _IBox<java.time.Instant>
{
	/**
	 * The constant representing the Unix epoch at 00:00 UTC on January 1, 1970.
	 */
	public static final Instant EPOCH = new Instant(java.time.Instant.EPOCH);

	/**
	 * The constant representing the maximum time supported by the {@code Instant} class.
	 */
	public static final Instant MAX = new Instant(java.time.Instant.MAX);

	/**
	 * The constant representing the minimum time supported by the {@code Instant} class.
	 */
	public static final Instant MIN = new Instant(java.time.Instant.MIN);

	/**
	 * The internal {@code java.time.Instant} object that this wrapper class delegates to.
	 */
	private final java.time.Instant internalInstant;

	/**
	 * Reads one field as an int. With INSTANT_SECONDS, java.time throws
	 * UnsupportedTemporalTypeException because the seconds can exceed the int range, so use
	 * getLong for that field.
	 */
	@Override
	public int get(_ITemporalField field)
	{
		return internalInstant.get(field.unbox());
	}

	/**
	 * Only NANO_OF_SECOND, MICRO_OF_SECOND, MILLI_OF_SECOND and INSTANT_SECONDS are supported. Any
	 * other field throws UnsupportedTemporalTypeException.
	 */
	@Override
	public long getLong(_ITemporalField field)
	{
		return internalInstant.getLong(field.unbox());
	}

	/**
	 * Returns a copy of this Instant with the specified field set to a new value.
	 *
	 * <p>
	 * This method is equivalent to {@code Temporal#with(TemporalField, long)}. This instance is immutable and unaffected by this method.
	 *
	 * @param field    the field to modify
	 * @param newValue the new value for the field
	 * @return a copy of this Instant with the field set to the new value
	 */
	public Instant with(_ITemporalField field, long newValue)
	{
		// Only those same four fields can be set. Setting MILLI_OF_SECOND to 5 replaces the whole
		// fraction, so 1.999 s becomes 1.005 s.
		return new Instant(internalInstant.with(field.unbox(), newValue));
	}

	/**
	 * Returns a copy of this Instant with the specified temporal adjustment applied.
	 *
	 * <p>
	 * This method is equivalent to {@code Temporal#with(TemporalAdjuster)}. This
	 * instance is immutable and unaffected by this method.
	 *
	 * @param adjuster the adjuster to apply
	 * @return a copy of this Instant with the adjustment applied
	 */
	@Override
	public Instant with(_ITemporalAdjuster adjuster)
	{
		return new Instant(internalInstant.with(adjuster.unbox()));
	}

	/**
	 * Constructs a new {@code Instant} from the specified {@code java.time.Instant} object.
	 *
	 * @param internalInstant The internal {@code java.time.Instant} object to wrap.
	 *
	 * @throws NullPointerException If the specified internal instant is null.
	 */
	public Instant(java.time.Instant internalInstant)
	{
		// Null is rejected here, so every other method can dereference internalInstant without a
		// check. The three constants above pass through this check too.
		this.internalInstant = _HandlerObject.requireNonNull(internalInstant);
	}

	/**
	 * Returns the current {@code Instant} from the system clock.
	 *
	 * @return The current {@code Instant}.
	 */
	public static Instant now()
	{
		// Reads the system UTC clock, so repeated calls in tests give different values. The Clock
		// overload below gives a fixed or controlled time.
		return new Instant(java.time.Instant.now());
	}

	/**
	 * Returns the current {@code Instant} using the specified clock.
	 *
	 * @param clock The clock to use.
	 *
	 * @return The current {@code Instant}.
	 */
	public static Instant now(Clock clock)
	{
		return new Instant(java.time.Instant.now(clock.unbox()));
	}

	/**
	 * Returns an {@code Instant} representing the specified number of milliseconds since the epoch.
	 *
	 * @param epochMilli The number of milliseconds since the epoch.
	 *
	 * @return An {@code Instant} representing the specified number of milliseconds since the epoch.
	 */
	public static Instant ofEpochMilli(long epochMilli)
	{
		// For example, 1500 gives epochSecond 1 and nano 500000000. A value of -1 gives
		// epochSecond -1 and nano 999000000, because nano never goes negative.
		return new Instant(java.time.Instant.ofEpochMilli(epochMilli));
	}

	/**
	 * Returns an {@code Instant} representing the specified number of seconds since the epoch.
	 *
	 * @param epochSecond The number of seconds since the epoch.
	 *
	 * @return An {@code Instant} representing the specified number of seconds since the epoch.
	 */
	public static Instant ofEpochSecond(long epochSecond)
	{
		return new Instant(java.time.Instant.ofEpochSecond(epochSecond));
	}

	/**
	 * Returns an {@code Instant} representing the specified number of seconds and nanoseconds since the epoch.
	 *
	 * @param epochSecond     The number of seconds since the epoch.
	 * @param nanoAdjustment  The additional nanoseconds to add to the result.
	 *
	 * @return An {@code Instant} representing the specified number of seconds and nanoseconds since the epoch.
	 */
	public static Instant ofEpochSecond(long epochSecond, long nanoAdjustment)
	{
		// The adjustment is folded into the seconds: (3, 1000000001) gives 4 s plus 1 ns, and (3,
		// -1) gives 2 s plus 999999999 ns. A result beyond MIN or MAX throws DateTimeException.
		return new Instant(java.time.Instant.ofEpochSecond(epochSecond, nanoAdjustment));
	}

	/**
	 * Parses a string containing an {@code Instant} and returns it as an {@code Instant}.
	 *
	 * @param text  The string to parse.
	 *
	 * @return The {@code Instant} represented by the string.
	 *
	 * @throws DateTimeParseException If the string cannot be parsed as an {@code Instant}.
	 */
	public static Instant parse(String text)
	{
		// Expects ISO-8601 UTC text such as "1970-01-01T00:00:01Z", which gives epochSecond 1.
		// Text without zone information fails.
		return new Instant(java.time.Instant.parse(text));
	}

	/**
	 * Returns an {@code Instant} from the specified temporal accessor.
	 *
	 * @param temporal  The temporal accessor to use.
	 *
	 * @return The {@code Instant} represented by the temporal accessor.
	 */
	public static Instant from(_ITemporalAccessor temporal)
	{
		// The accessor must expose INSTANT_SECONDS. A plain date or a local date-time has no
		// offset and throws DateTimeException.
		return new Instant(java.time.Instant.from(temporal.unbox()));
	}

	/**
	 * Returns the number of seconds since the epoch for this {@code Instant}.
	 *
	 * @return The number of seconds since the epoch for this {@code Instant}.
	 */
	public long epochSecond()
	{
		return internalInstant.getEpochSecond();
	}

	/**
	 * Returns the number of nanoseconds, later along the time-line, from the start of the second.
	 *
	 * @return The number of nanoseconds, later along the time-line, from the start of the second.
	 */
	public int nano()
	{
		// Always 0 to 999999999, counted forward from epochSecond. Half a second before the epoch
		// therefore reads as epochSecond -1 and nano 500000000.
		return internalInstant.getNano();
	}

	/**
	 * Checks if this {@code Instant} is after the specified instant.
	 *
	 * @param otherInstant  The instant to compare to.
	 *
	 * @return True if this {@code Instant} is after the specified instant, false otherwise.
	 */
	public boolean isAfter(Instant otherInstant)
	{
		// The comparison is strict, so equal instants give false here and in isBefore. A null
		// argument throws NullPointerException on the field access.
		return internalInstant.isAfter(otherInstant.internalInstant);
	}

	/**
	 * Checks if this instant is before the specified instant.
	 *
	 * @param otherInstant  The instant to compare to.
	 *
	 * @return True if this instant is before the specified instant, false otherwise.
	 */
	public boolean isBefore(Instant otherInstant)
	{
		return internalInstant.isBefore(otherInstant.internalInstant);
	}

	/**
	 * Checks if this {@code Instant} is between the specified instants.
	 *
	 * @param start  The start instant.
	 * @param end    The end instant.
	 *
	 * @return True if this {@code Instant} is between the specified instants, false otherwise.
	 */
	public boolean isBetween(Instant start, Instant end)
	{
		// Inclusive at both ends: with start 10 s and end 20 s, both 10 s and 20 s return true. If
		// start is after end, no instant passes.
		return !isBefore(start) && !isAfter(end);
	}

	/**
	 * Returns a copy of this instant truncated to the specified unit.
	 *
	 * @param unit  The unit to truncate to.
	 *
	 * @return The truncated instant.
	 */
	public Instant truncatedTo(_ITemporalUnit unit)
	{
		// The unit must be at most DAYS and must divide a day evenly, otherwise
		// UnsupportedTemporalTypeException is thrown. Truncating 12:34:56.789 to SECONDS gives
		// 12:34:56.
		return new Instant(internalInstant.truncatedTo(unit.unbox()));
	}

	/**
	 * Adds a specified number of seconds to this instant.
	 *
	 * @param secondsToAdd  The number of seconds to add.
	 *
	 * @return The result of adding the specified number of seconds to this instant.
	 */
	public Instant plusSeconds(long secondsToAdd)
	{
		// This and the other plus and minus methods throw DateTimeException when the result falls
		// outside MIN..MAX, and ArithmeticException on numeric overflow.
		return new Instant(internalInstant.plusSeconds(secondsToAdd));
	}

	/**
	 * Adds a specified number of milliseconds to this instant.
	 *
	 * @param millisToAdd  The number of milliseconds to add.
	 *
	 * @return The result of adding the specified number of milliseconds to this instant.
	 */
	public Instant plusMillis(long millisToAdd)
	{
		return new Instant(internalInstant.plusMillis(millisToAdd));
	}

	/**
	 * Adds a specified number of nanoseconds to this instant.
	 *
	 * @param nanosToAdd  The number of nanoseconds to add.
	 *
	 * @return The result of adding the specified number of nanoseconds to this instant.
	 */
	public Instant plusNanos(long nanosToAdd)
	{
		return new Instant(internalInstant.plusNanos(nanosToAdd));
	}

	/**
	 * Subtracts the specified number of seconds from this instant.
	 *
	 * @param secondsToSubtract  The number of seconds to subtract.
	 *
	 * @return The result of subtracting the specified number of seconds from this instant.
	 */
	public Instant minusSeconds(long secondsToSubtract)
	{
		return new Instant(internalInstant.minusSeconds(secondsToSubtract));
	}

	/**
	 * Subtracts the specified number of milliseconds from this instant.
	 *
	 * @param millisToSubtract  The number of milliseconds to subtract.
	 *
	 * @return The result of subtracting the specified number of milliseconds from this instant.
	 */
	public Instant minusMillis(long millisToSubtract)
	{
		return new Instant(internalInstant.minusMillis(millisToSubtract));
	}

	/**
	 * Subtracts the specified number of nanoseconds from this instant.
	 *
	 * @param nanosToSubtract  The number of nanoseconds to subtract.
	 *
	 * @return The result of subtracting the specified number of nanoseconds from this instant.
	 */
	public Instant minusNanos(long nanosToSubtract)
	{
		return new Instant(internalInstant.minusNanos(nanosToSubtract));
	}

	/**
	 * Converts this instant to the number of milliseconds since the epoch.
	 *
	 * @return The number of milliseconds since the epoch.
	 */
	public long toEpochMilli()
	{
		// Sub-millisecond nanos are dropped, so 1 s plus 999999 ns gives 1000. Throws
		// ArithmeticException when the millis do not fit a long, as for MAX and MIN.
		return internalInstant.toEpochMilli();
	}

	/**
	 * Returns the {@code java.time.Instant} wrapped by this {@code Instant}.
	 *
	 * @return The {@code java.time.Instant} wrapped by this {@code Instant}.
	 */
	@Override
	public java.time.Instant unbox()
	{
		// The wrapped instance is returned as is. java.time.Instant is immutable, so callers
		// cannot change this wrapper through it.
		return internalInstant;
	}

	/**
	 * Returns a copy of this {@code Instant} with the specified amount of time added.
	 *
	 * @param amountToAdd  The amount to add.
	 *
	 * @return The result of adding the specified amount to this {@code Instant}.
	 */
	@Override
	public Instant plus(_ITemporalAmount amountToAdd)
	{
		return new Instant(internalInstant.plus(amountToAdd.unbox()));
	}

	/**
	 * Returns a copy of this {@code Instant} with the specified period added.
	 *
	 * @param amountToAdd  The amount to add.
	 * @param unit         The temporal unit of the amount to add.
	 *
	 * @return The result of adding the specified period to this {@code Instant}.
	 */
	@Override
	public Instant plus(long amountToAdd, _ITemporalUnit unit)
	{
		return new Instant(internalInstant.plus(amountToAdd, unit.unbox()));
	}

	/**
	 * Returns a copy of this instant with the specified duration subtracted.
	 *
	 * @param amountToSubtract  The amount to subtract.
	 *
	 * @return The result of subtracting the specified amount from this instant.
	 */
	@Override
	public Instant minus(_ITemporalAmount amountToSubtract)
	{
		return new Instant(internalInstant.minus(amountToSubtract.unbox()));
	}

	/**
	 * Returns a copy of this instant with the specified period subtracted.
	 *
	 * @param amountToSubtract The amount to subtract.
	 * @param unit             The temporal unit of the amount to subtract.
	 * @return The result of subtracting the specified period from this instant.
	 */
	@Override
	public Instant minus(long amountToSubtract, _ITemporalUnit unit)
	{
		return new Instant(internalInstant.minus(amountToSubtract, unit.unbox()));
	}

	/**
	 * Calculates the amount of time until another {@link Instant} in terms of the
	 * specified {@link _ITemporalUnit}.
	 *
	 * @param endExclusive  The end {@link Instant}, exclusive.
	 * @param unit          The unit that the duration is measured in.
	 *
	 * @return The amount of time between this {@link Instant} and the end {@link Instant}, in terms of the specified unit.
	 */
	@Override
	public long until(_ITemporal endExclusive, _ITemporalUnit unit)
	{
		// The end is converted with java.time.Instant.from, so it must carry INSTANT_SECONDS. The
		// result counts whole units, truncated toward zero, and is negative when the end is
		// earlier: from 0 s to 90 s in MINUTES gives 1.
		return internalInstant.until(endExclusive.unbox(), unit.unbox());
	}

	/**
	 * Checks if the specified field is supported by this Instant.
	 *
	 * @param field  The field to check.
	 *
	 * @return True if the field is supported, false otherwise.
	 */
	@Override
	public boolean isSupported(_ITemporalField field)
	{
		return internalInstant.isSupported(field.unbox());
	}

	/**
	 * Checks if the specified unit is supported by this Instant.
	 *
	 * @param unit  The unit to check.
	 *
	 * @return True if the unit is supported, false otherwise.
	 */
	@Override
	public boolean isSupported(_ITemporalUnit unit)
	{
		return internalInstant.isSupported(unit.unbox());
	}

	/**
	 * Returns the range of valid values for the specified field, appropriate for this Instant.
	 *
	 * @param field  The field to query.
	 *
	 * @return The range of valid values for the field.
	 */
	@Override
	public ValueRange range(_ITemporalField field)
	{
		// Fields outside the four supported ones throw UnsupportedTemporalTypeException instead of
		// returning a range.
		return new ValueRange(internalInstant.range(field.unbox()));
	}

	/**
	 * Compares this {@link Instant} to another object.
	 *
	 * @param o  The object to compare to.
	 *
	 * @return  A negative integer if this {@link Instant} is before the other object, a positive integer if this {@link Instant} is after the other object, or zero if the two objects are equal.
	 */
	@Override
	public int compareTo(Instant o)
	{
		// Orders by epochSecond, then by nano. This agrees with equals, because both look only at
		// internalInstant.
		return internalInstant.compareTo(o.internalInstant);
	}

	/**
	 * Compares the specified object to this {@link Instant}.
	 *
	 * @param o  The object to compare to.
	 *
	 * @return true if the two objects have the same value of internalInstant, false otherwise.
	 */
	@Override
	public boolean equals(Object o)
	{
		// Null gives an empty Optional and so false. The cast inside the second filter relies on
		// filterEqualsCast running first, so swapping the two steps could throw ClassCastException
		// for objects of another type.
		return this == o || Optional.ofNullable(o)
									.filterEqualsCast(getClazz())
									.filter(other -> _HandlerObject.equals(internalInstant, ((Instant) other).internalInstant))
									.isPresent();
	}

	/**
	 * Returns a hash code value for this {@link Instant}.
	 *
	 * @return A hash code value for this {@link Instant}.
	 */
	@Override
	public int hashCode()
	{
		// Hashes only internalInstant, matching equals. Keep the two in step if state is ever
		// added.
		return _HandlerObject.hash(internalInstant);
	}

	/**
	 * Returns a string representation of this {@link Instant}.
	 *
	 * @return A string representation of this {@link Instant}.
	 */
	@Override
	public String toString()
	{
		// ISO-8601 in UTC, for example "1970-01-01T00:00:00Z" for EPOCH. The output can be read
		// back by parse.
		return internalInstant.toString();
	}
}
