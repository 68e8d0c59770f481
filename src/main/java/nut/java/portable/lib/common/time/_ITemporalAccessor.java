/*
 * Read-only field access over a java.time TemporalAccessor. Each default unboxes the field and
 * queries the wrapped value; only range wraps its result, as a ValueRange.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.reflect.common.API;

@API
public interface _ITemporalAccessor extends _I {

    java.time.temporal.TemporalAccessor unbox();

    default boolean isSupported(_ITemporalField field) {
        return unbox().isSupported(field.unbox());
    }

    default ValueRange range(_ITemporalField field) {
        return new ValueRange(unbox().range(field.unbox()));
    }

    default int get(_ITemporalField field) {
        // java.time throws when the field's value may not fit an int; getLong covers such fields.
        return unbox().get(field.unbox());
    }

    default long getLong(_ITemporalField field) {
        return unbox().getLong(field.unbox());
    }
}
