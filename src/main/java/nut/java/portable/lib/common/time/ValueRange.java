/*
 * Wraps a java.time ValueRange, the span of values a temporal field allows, adding only the
 * library's equality, hashing and text.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class ValueRange extends _Object implements _IBox<java.time.temporal.ValueRange> {

    private final java.time.temporal.ValueRange internalValueRange;

    /**
     * Takes an existing java.time range; nothing here builds one from numbers.
     */
    public ValueRange(java.time.temporal.ValueRange internalValueRange) {
        this.internalValueRange = _HandlerObject.requireNonNull(internalValueRange);
    }

    @Override
    public java.time.temporal.ValueRange unbox() {
        return internalValueRange;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(internalValueRange, ((ValueRange) other).internalValueRange))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalValueRange);
    }

    /**
     * Uses java.time's form, so a day-of-month range reads "1 - 28/31", its smallest and largest
     * maximum joined by a slash.
     */
    @Override
    public String toString() {
        return internalValueRange.toString();
    }
}
