/*
 * Wraps an immutable java.time.OffsetTime, a time of day with a UTC offset, behind this library's
 * temporal interfaces. Each adjustment or arithmetic method unboxes its argument, calls the same
 * java.time method and wraps the new value, leaving this instance unchanged. Equality, hashing and
 * text delegate to the wrapped value.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class OffsetTime extends _Object implements _ITemporal, _ITemporalAdjuster, _IBox<java.time.OffsetTime> {

    private final java.time.OffsetTime internalOffsetTime;

    public OffsetTime(java.time.OffsetTime internalOffsetTime) {
        this.internalOffsetTime = _HandlerObject.requireNonNull(internalOffsetTime);
    }

    public static OffsetTime parse(String text, DateTimeFormatter formatter) {
        // java.time parses with the unboxed formatter and throws DateTimeParseException for text
        // it cannot read.
        return new OffsetTime(java.time.OffsetTime.parse(text, formatter.unbox()));
    }

    @Override
    public java.time.OffsetTime unbox() {
        return internalOffsetTime;
    }

    @Override
    public OffsetTime with(_ITemporalAdjuster adjuster) {
        return new OffsetTime(internalOffsetTime.with(adjuster.unbox()));
    }

    @Override
    public OffsetTime plus(_ITemporalAmount amountToAdd) {
        return new OffsetTime(internalOffsetTime.plus(amountToAdd.unbox()));
    }

    @Override
    public OffsetTime plus(long amountToAdd, _ITemporalUnit unit) {
        // Time-of-day arithmetic wraps around midnight and keeps the offset: 23:30+01:00 plus 1
        // hour gives 00:30+01:00, with no date to carry into.
        return new OffsetTime(internalOffsetTime.plus(amountToAdd, unit.unbox()));
    }

    @Override
    public OffsetTime minus(_ITemporalAmount amountToSubtract) {
        return new OffsetTime(internalOffsetTime.minus(amountToSubtract.unbox()));
    }

    @Override
    public OffsetTime minus(long amountToSubtract, _ITemporalUnit unit) {
        return new OffsetTime(internalOffsetTime.minus(amountToSubtract, unit.unbox()));
    }

    @Override
    public boolean equals(Object o) {
        // Equal only for identity, or for an object that passes filterEqualsCast for getClazz()
        // and wraps an equal java.time.OffsetTime. The offset takes part in that comparison.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(internalOffsetTime, ((OffsetTime) other).internalOffsetTime))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalOffsetTime);
    }

    @Override
    public String toString() {
        return internalOffsetTime.toString();
    }
}
