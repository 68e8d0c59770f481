/*
 * Immutable pair of a property key and a supplier of its value's Clazz, read through the fluent
 * Lombok getters clazz() and key().
 */
package nut.java.portable.lib.common.meta;

import lombok.Getter;
import lombok.experimental.Accessors;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.reflect.Clazz;

/**
 * The key of a global property and the type of its value (see {@code _HandlerGlobal}).
 */
@Getter
@Accessors(fluent = true)
public class GlobalPropertyMetadata<T> extends _Object {

    /**
     * Kept as a supplier so that the Clazz is produced only when a caller invokes it, not when the
     * metadata is built.
     */
    private final _ISupplier<Clazz<T>> clazz;
    private final String key;

    protected GlobalPropertyMetadata(_ISupplier<Clazz<T>> clazz, String key) {
        this.clazz = clazz;
        this.key = key;
    }

    public static <T> GlobalPropertyMetadata<T> of(_ISupplier<Clazz<T>> clazz, String key) {
        return new GlobalPropertyMetadata<>(clazz, key);
    }
}
