/*
 * Wraps a java.time.MonthDay, never null, as a temporal accessor and adjuster of the library;
 * parse, equals, hashCode and toString all defer to the wrapped value.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class MonthDay extends _Object implements _ITemporalAccessor, _ITemporalAdjuster, _IBox<java.time.MonthDay> {

    private final java.time.MonthDay internalMonthDay;

    public MonthDay(java.time.MonthDay internalMonthDay) {
        this.internalMonthDay = _HandlerObject.requireNonNull(internalMonthDay);
    }

    /**
     * The formatter is unboxed and java.time parses, throwing DateTimeParseException on bad text.
     */
    public static MonthDay parse(String text, DateTimeFormatter formatter) {
        return new MonthDay(java.time.MonthDay.parse(text, formatter.unbox()));
    }

    @Override
    public java.time.MonthDay unbox() {
        return internalMonthDay;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the other object passes filterEqualsCast for this class and its
        // month-day is equal; null gives false.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(internalMonthDay, ((MonthDay) other).internalMonthDay))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalMonthDay);
    }

    @Override
    public String toString() {
        return internalMonthDay.toString();
    }
}
