/*
 * Narrows the ZoneId wrapper to fixed offsets. Its constructor accepts only java.time.ZoneOffset,
 * so the downcast in unbox always holds.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.reflect.common.API;

@API
public class ZoneOffset extends ZoneId implements _ITemporalAccessor, _ITemporalAdjuster {

    public ZoneOffset(java.time.ZoneOffset internalZoneOffset) {
        super(internalZoneOffset);
    }

    @Override
    public java.time.ZoneOffset unbox() {
        return (java.time.ZoneOffset) super.unbox();
    }
}
