/*
 * Wraps a java.time.LocalDateTime for the library's temporal types: each operation unwraps its
 * arguments, calls the java.time method and wraps the result in a new instance, so an instance
 * never changes.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class LocalDateTime extends _Object implements _ITemporal, _ITemporalAdjuster, _IBox<java.time.LocalDateTime> {

    /**
     * Must not be null, as toString dereferences it without a check.
     */
    private final java.time.LocalDateTime internalLocalDateTime;

    public LocalDateTime(java.time.LocalDateTime internalLocalDateTime) {
        this.internalLocalDateTime = _HandlerObject.requireNonNull(internalLocalDateTime);
    }

    public static LocalDateTime now() {
        return new LocalDateTime(java.time.LocalDateTime.now());
    }

    /**
     * Throws java.time's DateTimeParseException when the text does not fit the unwrapped
     * formatter.
     */
    public static LocalDateTime parse(String text, DateTimeFormatter formatter) {
        return new LocalDateTime(java.time.LocalDateTime.parse(text, formatter.unbox()));
    }

    @Override
    public java.time.LocalDateTime unbox() {
        return internalLocalDateTime;
    }

    /**
     * Passing Month.MARCH unwraps to java.time.Month.MARCH, which sets the month-of-year and
     * clamps the day to that month's length.
     */
    @Override
    public LocalDateTime with(_ITemporalAdjuster adjuster) {
        return new LocalDateTime(internalLocalDateTime.with(adjuster.unbox()));
    }

    @Override
    public LocalDateTime plus(_ITemporalAmount amountToAdd) {
        return new LocalDateTime(internalLocalDateTime.plus(amountToAdd.unbox()));
    }

    /**
     * Adding one month to the 31st lands on the last valid day of the next month; a unit the
     * date-time does not support throws.
     */
    @Override
    public LocalDateTime plus(long amountToAdd, _ITemporalUnit unit) {
        return new LocalDateTime(internalLocalDateTime.plus(amountToAdd, unit.unbox()));
    }

    @Override
    public LocalDateTime minus(_ITemporalAmount amountToSubtract) {
        return new LocalDateTime(internalLocalDateTime.minus(amountToSubtract.unbox()));
    }

    @Override
    public LocalDateTime minus(long amountToSubtract, _ITemporalUnit unit) {
        return new LocalDateTime(internalLocalDateTime.minus(amountToSubtract, unit.unbox()));
    }

    /**
     * Equal when filterEqualsCast with this class keeps the other object and both wrap equal
     * date-times; hashCode hashes the same field.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(internalLocalDateTime, ((LocalDateTime) other).internalLocalDateTime))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalLocalDateTime);
    }

    @Override
    public String toString() {
        return internalLocalDateTime.toString();
    }
}
