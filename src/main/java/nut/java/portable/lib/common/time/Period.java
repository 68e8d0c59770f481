/*
 * Wraps a java.time.Period of years, months and days; it serves as a temporal amount by exposing
 * the wrapped value through unbox.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class Period extends _Object implements _ITemporalAmount, _IBox<java.time.Period> {

    private final java.time.Period internalPeriod;

    public Period(java.time.Period internalPeriod) {
        this.internalPeriod = _HandlerObject.requireNonNull(internalPeriod);
    }

    /**
     * Reads the ISO-8601 form, such as P1Y2M3D; any other text throws DateTimeParseException.
     */
    public static Period parse(String text) {
        return new Period(java.time.Period.parse(text));
    }

    @Override
    public java.time.Period unbox() {
        return internalPeriod;
    }

    /**
     * java.time compares years, months and days one by one, so P1Y and P12M are not equal.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(internalPeriod, ((Period) other).internalPeriod))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalPeriod);
    }

    @Override
    public String toString() {
        return internalPeriod.toString();
    }
}
