/*
 * Wraps an immutable java.time.Year behind this library's temporal interfaces. Adjustment and
 * arithmetic unbox their arguments, delegate to java.time and wrap the new Year, so instances
 * never change. Equality, hashing and text come from the wrapped year.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class Year extends _Object implements _ITemporal, _ITemporalAdjuster, _IBox<java.time.Year> {

    private final java.time.Year internalYear;

    public Year(java.time.Year internalYear) {
        this.internalYear = _HandlerObject.requireNonNull(internalYear);
    }

    public static Year of(int isoYear) {
        // java.time.Year.of throws a DateTimeException for a year outside -999,999,999 to
        // 999,999,999.
        return new Year(java.time.Year.of(isoYear));
    }

    @Override
    public java.time.Year unbox() {
        return internalYear;
    }

    @Override
    public Year with(_ITemporalAdjuster adjuster) {
        return new Year(internalYear.with(adjuster.unbox()));
    }

    @Override
    public Year plus(_ITemporalAmount amountToAdd) {
        return new Year(internalYear.plus(amountToAdd.unbox()));
    }

    @Override
    public Year plus(long amountToAdd, _ITemporalUnit unit) {
        // Only year-based units apply: 2024 plus 1 in YEARS gives 2025, while a unit such as DAYS
        // makes java.time throw.
        return new Year(internalYear.plus(amountToAdd, unit.unbox()));
    }

    @Override
    public Year minus(_ITemporalAmount amountToSubtract) {
        return new Year(internalYear.minus(amountToSubtract.unbox()));
    }

    @Override
    public Year minus(long amountToSubtract, _ITemporalUnit unit) {
        return new Year(internalYear.minus(amountToSubtract, unit.unbox()));
    }

    @Override
    public boolean equals(Object o) {
        // Equal only for identity, or for an object that passes filterEqualsCast for getClazz()
        // and wraps an equal java.time.Year.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(internalYear, ((Year) other).internalYear))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalYear);
    }

    @Override
    public String toString() {
        // Prints the wrapped year as java.time does, e.g. "2024".
        return internalYear.toString();
    }
}
