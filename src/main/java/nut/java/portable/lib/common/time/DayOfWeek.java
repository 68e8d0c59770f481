/*
 * Models the seven days of the week as shared constants, each wrapping the matching JDK day. Every
 * factory and arithmetic method first computes a JDK day and then maps it back through the
 * package-private `of`. As a result, callers always receive one of the seven constants and never a
 * new instance. Field queries, ranges and ordering are delegated to the wrapped JDK value.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core.Transient;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IComparable;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class DayOfWeek extends _Enum implements _ITemporalAccessor, _IComparable<DayOfWeek>, _ITemporalAdjuster, _IBox<java.time.DayOfWeek> {

    public static final DayOfWeek MONDAY = new DayOfWeek(java.time.DayOfWeek.MONDAY);

    public static final DayOfWeek TUESDAY = new DayOfWeek(java.time.DayOfWeek.TUESDAY);

    public static final DayOfWeek WEDNESDAY = new DayOfWeek(java.time.DayOfWeek.WEDNESDAY);

    public static final DayOfWeek THURSDAY = new DayOfWeek(java.time.DayOfWeek.THURSDAY);

    public static final DayOfWeek FRIDAY = new DayOfWeek(java.time.DayOfWeek.FRIDAY);

    public static final DayOfWeek SATURDAY = new DayOfWeek(java.time.DayOfWeek.SATURDAY);

    public static final DayOfWeek SUNDAY = new DayOfWeek(java.time.DayOfWeek.SUNDAY);

    @Transient
    private final java.time.DayOfWeek internalDayOfWeek;

    @Override
    public int get(_ITemporalField field) {
        return internalDayOfWeek.get(field.unbox());
    }

    @Override
    public long getLong(_ITemporalField field) {
        return internalDayOfWeek.getLong(field.unbox());
    }

    protected DayOfWeek(java.time.DayOfWeek internalDayOfWeek) {
        this.internalDayOfWeek = _HandlerObject.requireNonNull(internalDayOfWeek);
    }

    static DayOfWeek of(java.time.DayOfWeek internalDayOfWeek) {
        // The array order must match the JDK ordinal order, Monday first; for example FRIDAY has
        // ordinal 4 and indexes to FRIDAY. A new array is built on every call.
        return new DayOfWeek[] {MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY}[internalDayOfWeek.ordinal()];
    }

    /**
     * Accepts 1 (Monday) through 7 (Sunday); the JDK throws a DateTimeException for any other
     * value.
     */
    public static DayOfWeek of(int dayOfWeek) {
        return of(java.time.DayOfWeek.of(dayOfWeek));
    }

    public static DayOfWeek from(_ITemporalAccessor temporal) {
        return of(java.time.DayOfWeek.from(temporal.unbox()));
    }

    public DayOfWeek plus(long days) {
        // The JDK wraps modulo 7 and allows negative amounts: SATURDAY is ordinal 5, plus 3 gives
        // (5 + 3 + 7) % 7 = 1, which is TUESDAY.
        return of(internalDayOfWeek.plus(days));
    }

    public DayOfWeek minus(long days) {
        return of(internalDayOfWeek.minus(days));
    }

    public int value() {
        return internalDayOfWeek.getValue();
    }

    @Override
    public java.time.DayOfWeek unbox() {
        return internalDayOfWeek;
    }

    @Override
    public boolean isSupported(_ITemporalField field) {
        return internalDayOfWeek.isSupported(field.unbox());
    }

    @Override
    public ValueRange range(_ITemporalField field) {
        return new ValueRange(internalDayOfWeek.range(field.unbox()));
    }

    @SuppressWarnings ("CopyConstructorMissesField")
    @Override
    public boolean equals(Object o) {
        // Checks identity first; otherwise the wrapped days are compared only when `o` passes
        // `filterEqualsCast` against this object's class.
        return this == o
            || Optional
            .ofNullable(o)
            .filterEqualsCast(getClazz())
            .filter(other -> _HandlerObject.equals(internalDayOfWeek, ((DayOfWeek) other).internalDayOfWeek))
            .isPresent();
    }

    @Override
    public int hashCode() {
        // Hashes the same field that `equals` compares, so equal days hash alike.
        return _HandlerObject.hash(internalDayOfWeek);
    }

    @Override
    public int compareTo(DayOfWeek o) {
        // Orders by JDK ordinal, so MONDAY is lowest and SUNDAY highest.
        return internalDayOfWeek.compareTo(o.internalDayOfWeek);
    }
}
