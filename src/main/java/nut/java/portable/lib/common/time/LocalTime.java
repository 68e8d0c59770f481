/*
 * Wraps a java.time.LocalTime, never null, as one of the library's temporal types. Each arithmetic
 * or adjusting method unboxes its argument, calls the same java.time method and wraps the new time
 * in a new object, leaving this one unchanged. Equality, hash and text are those of the wrapped
 * time.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class LocalTime extends _Object implements _ITemporal, _ITemporalAdjuster, _IBox<java.time.LocalTime> {

    /**
     * Wraps java.time.LocalTime.MAX, the last nanosecond of the day, 23:59:59.999999999.
     */
    public static final LocalTime MAX = new LocalTime(java.time.LocalTime.MAX);

    private final java.time.LocalTime internalLocalTime;

    public LocalTime(java.time.LocalTime internalLocalTime) {
        this.internalLocalTime = _HandlerObject.requireNonNull(internalLocalTime);
    }

    /**
     * The formatter is unboxed and java.time parses, throwing DateTimeParseException on bad text.
     */
    public static LocalTime parse(String text, DateTimeFormatter formatter) {
        return new LocalTime(java.time.LocalTime.parse(text, formatter.unbox()));
    }

    @Override
    public java.time.LocalTime unbox() {
        return internalLocalTime;
    }

    @Override
    public LocalTime with(_ITemporalAdjuster adjuster) {
        return new LocalTime(internalLocalTime.with(adjuster.unbox()));
    }

    @Override
    public LocalTime plus(_ITemporalAmount amountToAdd) {
        return new LocalTime(internalLocalTime.plus(amountToAdd.unbox()));
    }

    @Override
    public LocalTime plus(long amountToAdd, _ITemporalUnit unit) {
        // java.time wraps around midnight, so plus(2, HOURS) on 23:00 gives 01:00 rather than
        // failing.
        return new LocalTime(internalLocalTime.plus(amountToAdd, unit.unbox()));
    }

    @Override
    public LocalTime minus(_ITemporalAmount amountToSubtract) {
        return new LocalTime(internalLocalTime.minus(amountToSubtract.unbox()));
    }

    @Override
    public LocalTime minus(long amountToSubtract, _ITemporalUnit unit) {
        return new LocalTime(internalLocalTime.minus(amountToSubtract, unit.unbox()));
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to an object that passes filterEqualsCast for this class and wraps an equal
        // time; null gives false.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(internalLocalTime, ((LocalTime) other).internalLocalTime))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalLocalTime);
    }

    @Override
    public String toString() {
        return internalLocalTime.toString();
    }
}
