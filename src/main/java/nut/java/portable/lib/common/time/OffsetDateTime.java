/*
 * Wraps an immutable java.time.OffsetDateTime so it can be used through this library's temporal
 * interfaces. Each adjustment or arithmetic method unboxes its argument to the matching java.time
 * type and calls the same method on the wrapped value. It then wraps the new result, so an
 * instance never changes after it is built. Equality, hashing and text all come from the wrapped
 * value.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class OffsetDateTime extends _Object implements _ITemporal, _ITemporalAdjuster, _IBox<java.time.OffsetDateTime> {

    private final java.time.OffsetDateTime internalOffsetDateTime;

    public OffsetDateTime(java.time.OffsetDateTime internalOffsetDateTime) {
        // The constructor is the only place the field is set, and parse and every arithmetic
        // method build their result through it, so all instances pass through requireNonNull here.
        this.internalOffsetDateTime = _HandlerObject.requireNonNull(internalOffsetDateTime);
    }

    public static OffsetDateTime parse(String text, DateTimeFormatter formatter) {
        // java.time does the parsing with the unboxed formatter; text that does not match throws
        // DateTimeParseException instead of producing a wrapper.
        return new OffsetDateTime(java.time.OffsetDateTime.parse(text, formatter.unbox()));
    }

    @Override
    public java.time.OffsetDateTime unbox() {
        return internalOffsetDateTime;
    }

    @Override
    public OffsetDateTime with(_ITemporalAdjuster adjuster) {
        return new OffsetDateTime(internalOffsetDateTime.with(adjuster.unbox()));
    }

    @Override
    public OffsetDateTime plus(_ITemporalAmount amountToAdd) {
        return new OffsetDateTime(internalOffsetDateTime.plus(amountToAdd.unbox()));
    }

    @Override
    public OffsetDateTime plus(long amountToAdd, _ITemporalUnit unit) {
        return new OffsetDateTime(internalOffsetDateTime.plus(amountToAdd, unit.unbox()));
    }

    @Override
    public OffsetDateTime minus(_ITemporalAmount amountToSubtract) {
        return new OffsetDateTime(internalOffsetDateTime.minus(amountToSubtract.unbox()));
    }

    @Override
    public OffsetDateTime minus(long amountToSubtract, _ITemporalUnit unit) {
        return new OffsetDateTime(internalOffsetDateTime.minus(amountToSubtract, unit.unbox()));
    }

    @Override
    public boolean equals(Object o) {
        // Apart from identity, o is equal only if it passes filterEqualsCast for getClazz() and
        // its wrapped value matches. java.time compares local date-time and offset, so one instant
        // seen at +01:00 and at +02:00 is unequal.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(internalOffsetDateTime, ((OffsetDateTime) other).internalOffsetDateTime))
                .isPresent();
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal wrappers hash alike.
        return _HandlerObject.hash(internalOffsetDateTime);
    }

    @Override
    public String toString() {
        return internalOffsetDateTime.toString();
    }
}
