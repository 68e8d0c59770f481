/*
 * Wraps an immutable java.time.YearMonth behind this library's temporal interfaces. Adjustment and
 * arithmetic unbox their arguments, delegate to java.time and wrap the new value, leaving this
 * instance unchanged. Equality, hashing and text come from the wrapped year-month.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class YearMonth extends _Object implements _ITemporal, _ITemporalAdjuster, _IBox<java.time.YearMonth> {

    private final java.time.YearMonth internalYearMonth;

    public YearMonth(java.time.YearMonth internalYearMonth) {
        this.internalYearMonth = _HandlerObject.requireNonNull(internalYearMonth);
    }

    public static YearMonth parse(String text, DateTimeFormatter formatter) {
        // java.time parses with the unboxed formatter and throws DateTimeParseException on a
        // mismatch.
        return new YearMonth(java.time.YearMonth.parse(text, formatter.unbox()));
    }

    @Override
    public java.time.YearMonth unbox() {
        return internalYearMonth;
    }

    @Override
    public YearMonth with(_ITemporalAdjuster adjuster) {
        return new YearMonth(internalYearMonth.with(adjuster.unbox()));
    }

    @Override
    public YearMonth plus(_ITemporalAmount amountToAdd) {
        return new YearMonth(internalYearMonth.plus(amountToAdd.unbox()));
    }

    @Override
    public YearMonth plus(long amountToAdd, _ITemporalUnit unit) {
        // Months carry into years: 2024-12 plus 1 in MONTHS gives 2025-01. Units smaller than a
        // month are not supported by java.time.YearMonth and throw.
        return new YearMonth(internalYearMonth.plus(amountToAdd, unit.unbox()));
    }

    @Override
    public YearMonth minus(_ITemporalAmount amountToSubtract) {
        // Subtracting a Period such as one year and two months from 2024-01 gives 2022-11.
        return new YearMonth(internalYearMonth.minus(amountToSubtract.unbox()));
    }

    @Override
    public YearMonth minus(long amountToSubtract, _ITemporalUnit unit) {
        return new YearMonth(internalYearMonth.minus(amountToSubtract, unit.unbox()));
    }

    @Override
    public boolean equals(Object o) {
        // Equal only for identity, or for an object that passes filterEqualsCast for getClazz()
        // and wraps an equal java.time.YearMonth.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(internalYearMonth, ((YearMonth) other).internalYearMonth))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalYearMonth);
    }

    @Override
    public String toString() {
        return internalYearMonth.toString();
    }
}
