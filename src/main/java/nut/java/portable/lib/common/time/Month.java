/*
 * Twelve shared constants, one per month, each wrapping its java.time.Month; the of and valueOf
 * lookups resolve through java.time first, then return one of these constants rather than a new
 * object.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core.Transient;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class Month extends _Enum implements _ITemporalAccessor, _ITemporalAdjuster, _IBox<java.time.Month> {

    public static final Month JANUARY = new Month(java.time.Month.JANUARY);

    public static final Month FEBRUARY = new Month(java.time.Month.FEBRUARY);

    public static final Month MARCH = new Month(java.time.Month.MARCH);

    public static final Month APRIL = new Month(java.time.Month.APRIL);

    public static final Month MAY = new Month(java.time.Month.MAY);

    public static final Month JUNE = new Month(java.time.Month.JUNE);

    public static final Month JULY = new Month(java.time.Month.JULY);

    public static final Month AUGUST = new Month(java.time.Month.AUGUST);

    public static final Month SEPTEMBER = new Month(java.time.Month.SEPTEMBER);

    public static final Month OCTOBER = new Month(java.time.Month.OCTOBER);

    public static final Month NOVEMBER = new Month(java.time.Month.NOVEMBER);

    public static final Month DECEMBER = new Month(java.time.Month.DECEMBER);

    @Transient
    private final java.time.Month internalMonth;

    /**
     * Instances built here by subclasses are not among the constants that of returns.
     */
    protected Month(java.time.Month internalMonth) {
        this.internalMonth = _HandlerObject.requireNonNull(internalMonth);
    }

    /**
     * Indexes a fresh array of the constants by ordinal: java.time.Month.MARCH has ordinal 2, so
     * MARCH comes back; a null argument fails on ordinal().
     */
    static Month of(java.time.Month internalMonth) {
        return new Month[] {JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER}[internalMonth.ordinal()];
    }

    /**
     * Accepts 1 to 12 only: of(3) gives MARCH, while of(13) throws DateTimeException from
     * java.time.Month.of.
     */
    public static Month of(int month) {
        return of(java.time.Month.of(month));
    }

    /**
     * Takes the exact upper-case constant name, such as "MAY"; any other name throws
     * IllegalArgumentException from the enum lookup.
     */
    public static Month valueOf(String name) {
        return of(java.time.Month.valueOf(name));
    }

    @Override
    public java.time.Month unbox() {
        return internalMonth;
    }

    /**
     * Equal when filterEqualsCast with this class keeps the other object and both wrap the same
     * java.time month.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(internalMonth, ((Month) other).internalMonth))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalMonth);
    }
}
