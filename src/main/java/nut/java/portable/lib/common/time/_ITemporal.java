/*
 * Adds java.time Temporal operations to the accessor contract. Implementations return new
 * wrappers, and until unboxes both ends and the unit before delegating.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.reflect.common.API;

@API
public interface _ITemporal extends _ITemporalAccessor {

    @Override
    java.time.temporal.Temporal unbox();

    default boolean isSupported(_ITemporalUnit unit) {
        return unbox().isSupported(unit.unbox());
    }

    _ITemporal with(_ITemporalAdjuster adjuster);

    _ITemporal plus(_ITemporalAmount amountToAdd);

    _ITemporal plus(long amountToAdd, _ITemporalUnit unit);

    _ITemporal minus(_ITemporalAmount amountToSubtract);

    _ITemporal minus(long amountToSubtract, _ITemporalUnit unit);

    default long until(_ITemporal endExclusive, _ITemporalUnit unit) {
        // endExclusive must wrap a temporal that java.time can convert to this type. For example,
        // from 2024-01 to 2024-03 in MONTHS gives 2.
        return unbox().until(endExclusive.unbox(), unit.unbox());
    }
}
