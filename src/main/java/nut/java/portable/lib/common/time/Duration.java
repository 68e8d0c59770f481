/*
 * Wraps an immutable JDK duration behind the library's temporal-amount interface. Every
 * arithmetic, `with*` and factory method delegates to the JDK and wraps the result in a new
 * object, so an existing Duration never changes. Scalar queries (`to*`, `seconds`, `nano`) return
 * the JDK's numbers directly. Units are translated in both directions: `unbox` on the library unit
 * is used going in, and `getUnits` maps the JDK units back out. Overflow and invalid-argument
 * exceptions come straight from the JDK.
 */
package nut.java.portable.lib.common.time;

import java.time.temporal.TemporalUnit;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IComparable;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

@API
@SuppressWarnings ("all")
public class Duration extends _Object implements _ITemporalAmount, _IComparable<Duration>, _IBox<java.time.Duration> {

    public static final Duration ZERO = new Duration(java.time.Duration.ZERO);

    // These constants use the static factories declared below; the JDK normalises each one to a
    // count of seconds.
    public static final Duration ONE_SECOND = ofSeconds(1);

    public static final Duration ONE_MINUTE = ofMinutes(1);

    public static final Duration ONE_HOUR = ofHours(1);

    public static final Duration ONE_DAY = ofDays(1);

    private final java.time.Duration internalDuration;

    public long get(_ITemporalUnit unit) {
        // A JDK duration answers only for SECONDS and NANOS; any other unit throws an
        // UnsupportedTemporalTypeException.
        return internalDuration.get(unit.unbox());
    }

    @SuppressWarnings ({ "unchecked", "SuspiciousMethodCalls" })
    public _IList<_ITemporalUnit> getUnits() {
        // The JDK lists SECONDS then NANOS. Each one goes through `valueOf` of the ChronoUnit
        // handler, and only results that are `_ITemporalUnit` instances are kept, in stream order.
        return Stream
            .fromApi(internalDuration.getUnits().stream())
            .map((_IFunction<TemporalUnit, ChronoUnit>) _L_HandlerClazz.of(ChronoUnit.class)::valueOf)
            .filterInstanceCast(_L_HandlerClazz.of(_ITemporalUnit.class))
            .collect(Collectors.toList());
    }

    public Duration withSeconds(long seconds) {
        // Keeps the current nano-of-second and replaces only the seconds.
        return new Duration(internalDuration.withSeconds(seconds));
    }

    public Duration withNanos(int nanoOfSecond) {
        // The nano value must lie in 0 to 999,999,999, otherwise the JDK throws a
        // DateTimeException.
        return new Duration(internalDuration.withNanos(nanoOfSecond));
    }

    public Duration(java.time.Duration internalDuration) {
        this.internalDuration = _HandlerObject.requireNonNull(internalDuration);
    }

    public static Duration between(_ITemporal startInclusive, _ITemporal endExclusive) {
        // The result is negative when the end is before the start. Both arguments are unboxed and
        // must support seconds.
        return new Duration(java.time.Duration.between(startInclusive.unbox(), endExclusive.unbox()));
    }

    public static Duration from(_ITemporalAmount amount) {
        return new Duration(java.time.Duration.from(amount.unbox()));
    }

    public static Duration of(long amount, _ITemporalUnit unit) {
        return new Duration(java.time.Duration.of(amount, unit.unbox()));
    }

    public static Duration ofDays(long days) {
        return new Duration(java.time.Duration.ofDays(days));
    }

    public static Duration ofHours(long hours) {
        return new Duration(java.time.Duration.ofHours(hours));
    }

    public static Duration ofMillis(long millis) {
        return new Duration(java.time.Duration.ofMillis(millis));
    }

    public static Duration ofMinutes(long minutes) {
        return new Duration(java.time.Duration.ofMinutes(minutes));
    }

    public static Duration ofNanos(long nanos) {
        return new Duration(java.time.Duration.ofNanos(nanos));
    }

    public static Duration ofSeconds(long seconds) {
        return new Duration(java.time.Duration.ofSeconds(seconds));
    }

    public static Duration ofSeconds(long seconds, long nanoAdjustment) {
        // The JDK normalises the adjustment: ofSeconds(3, -1) becomes 2 seconds plus 999,999,999
        // nanos.
        return new Duration(java.time.Duration.ofSeconds(seconds, nanoAdjustment));
    }

    public static Duration parse(String text) {
        // Parses ISO-8601 text: "PT15M" gives 900 seconds. Malformed text throws a
        // DateTimeParseException.
        return new Duration(java.time.Duration.parse(text));
    }

    public boolean isZero() {
        return internalDuration.isZero();
    }

    public boolean isNegative() {
        return internalDuration.isNegative();
    }

    public long seconds() {
        // Together with `nano` this is the exact length. The nano part is never negative, so -0.5
        // s reads as -1 seconds plus 500,000,000 nanos.
        return internalDuration.getSeconds();
    }

    public int nano() {
        return internalDuration.getNano();
    }

    public Duration plus(Duration duration) {
        // Any overflow of the seconds field throws an ArithmeticException from the JDK.
        return new Duration(internalDuration.plus(duration.unbox()));
    }

    public Duration plus(long amountToAdd, _ITemporalUnit unit) {
        return new Duration(internalDuration.plus(amountToAdd, unit.unbox()));
    }

    public Duration plusDays(long daysToAdd) {
        return new Duration(internalDuration.plusDays(daysToAdd));
    }

    public Duration plusHours(long hoursToAdd) {
        return new Duration(internalDuration.plusHours(hoursToAdd));
    }

    public Duration plusMinutes(long minutesToAdd) {
        return new Duration(internalDuration.plusMinutes(minutesToAdd));
    }

    public Duration plusSeconds(long secondsToAdd) {
        return new Duration(internalDuration.plusSeconds(secondsToAdd));
    }

    public Duration plusMillis(long millisToAdd) {
        return new Duration(internalDuration.plusMillis(millisToAdd));
    }

    public Duration plusNanos(long nanosToAdd) {
        return new Duration(internalDuration.plusNanos(nanosToAdd));
    }

    public Duration minus(Duration duration) {
        return new Duration(internalDuration.minus(duration.unbox()));
    }

    public Duration minus(long amountToSubtract, _ITemporalUnit unit) {
        return new Duration(internalDuration.minus(amountToSubtract, unit.unbox()));
    }

    public Duration minusDays(long daysToSubtract) {
        return new Duration(internalDuration.minusDays(daysToSubtract));
    }

    public Duration minusHours(long hoursToSubtract) {
        return new Duration(internalDuration.minusHours(hoursToSubtract));
    }

    public Duration minusMinutes(long minutesToSubtract) {
        return new Duration(internalDuration.minusMinutes(minutesToSubtract));
    }

    public Duration minusSeconds(long secondsToSubtract) {
        return new Duration(internalDuration.minusSeconds(secondsToSubtract));
    }

    public Duration minusMillis(long millisToSubtract) {
        return new Duration(internalDuration.minusMillis(millisToSubtract));
    }

    public Duration minusNanos(long nanosToSubtract) {
        return new Duration(internalDuration.minusNanos(nanosToSubtract));
    }

    public Duration multipliedBy(long multiplicand) {
        // Overflow throws an ArithmeticException; multiplying by 0 gives a zero duration.
        return new Duration(internalDuration.multipliedBy(multiplicand));
    }

    public Duration dividedBy(long divisor) {
        // Division by zero throws an ArithmeticException. Fractions below a nanosecond are
        // truncated.
        return new Duration(internalDuration.dividedBy(divisor));
    }

    public long dividedBy(Duration divisor) {
        // Counts how many whole divisors fit: 90 minutes divided by one hour gives 1.
        return internalDuration.dividedBy(divisor.unbox());
    }

    public Duration negated() {
        return new Duration(internalDuration.negated());
    }

    public Duration abs() {
        // Negating the most negative duration overflows and throws an ArithmeticException.
        return new Duration(internalDuration.abs());
    }

    public long toDays() {
        // The `to*` totals truncate toward zero: 36 hours gives toDays 1. `toNanos` and `toMillis`
        // throw an ArithmeticException when the total exceeds a long.
        return internalDuration.toDays();
    }

    public long toHours() {
        return internalDuration.toHours();
    }

    public long toMinutes() {
        return internalDuration.toMinutes();
    }

    public long toSeconds() {
        return internalDuration.toSeconds();
    }

    public long toMillis() {
        return internalDuration.toMillis();
    }

    public long toNanos() {
        return internalDuration.toNanos();
    }

    public long toDaysPart() {
        // The `*Part` methods split the length into components: 26 h 30 m gives days part 1, hours
        // part 2 and minutes part 30.
        return internalDuration.toDaysPart();
    }

    public int toHoursPart() {
        return internalDuration.toHoursPart();
    }

    public int toMinutesPart() {
        return internalDuration.toMinutesPart();
    }

    public int toSecondsPart() {
        return internalDuration.toSecondsPart();
    }

    public int toMillisPart() {
        return internalDuration.toMillisPart();
    }

    public int toNanosPart() {
        return internalDuration.toNanosPart();
    }

    public Duration truncatedTo(_ITemporalUnit unit) {
        // The unit's length must divide a day evenly, otherwise the JDK throws an
        // UnsupportedTemporalTypeException; 1 h 23 m 45 s truncated to minutes is 1 h 23 m.
        return new Duration(internalDuration.truncatedTo(unit.unbox()));
    }

    @Override
    public java.time.Duration unbox() {
        return internalDuration;
    }

    @SuppressWarnings ("all")
    @Override
    public int compareTo(Duration o) {
        // Compares by total length: seconds first, then nanos.
        return internalDuration.compareTo(o.internalDuration);
    }

    @SuppressWarnings ("CopyConstructorMissesField")
    @Override
    public boolean equals(Object o) {
        // Checks identity first; otherwise the wrapped durations are compared only when `o` passes
        // `filterEqualsCast` against this object's class.
        return this == o
            || Optional
            .ofNullable(o)
            .filterEqualsCast(getClazz())
            .filter(other -> _HandlerObject.equals(internalDuration, ((Duration) other).internalDuration))
            .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalDuration);
    }

    @Override
    public String toString() {
        return internalDuration.toString();
    }
}
