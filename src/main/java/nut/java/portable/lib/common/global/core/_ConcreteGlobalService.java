/*
 * Keeps global properties in one YAML object, each under its metadata's key. Reads deserialize the
 * stored object back to the metadata's class, writes serialize the value into that key, and
 * merging copies every key of another service's YAML object over the ones held here.
 */
package nut.java.portable.lib.common.global.core;

import java.io.Serializable;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.meta.GlobalPropertyMetadata;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * The global properties, held flat by their keys in a YAML object.
 */
public class _ConcreteGlobalService extends _Object implements _IGlobalService {

    /**
     * Handed out by properties(), so changes made through that object show up in later lookups
     * here.
     */
    private final _IYAMLObject properties;

    public _ConcreteGlobalService(final _IYAMLObject properties) {
        this.properties = properties;
    }

    @Override
    public _IYAMLObject properties() {
        return properties;
    }

    @Override
    public <T> Optional<T> findProperty(final GlobalPropertyMetadata<T> metadata) {
        // The metadata supplies the class through a supplier; it is used both for the
        // deserialization target and for the final cast.
        final Clazz<T> clazz = metadata.clazz().doProcess();
        // A missing key gives an empty Optional; a present one is deserialized with the unboxed
        // class as target.
        return Optional.ofNullable(properties.<_ISObject>findObject(metadata.key()))
                .map(object -> clazz.cast(_HandlerSObject.factory().deserialize(object, Clazz.<Serializable>ofGeneric(clazz.unbox()))));
    }

    @Override
    public <T> void putProperty(final GlobalPropertyMetadata<T> metadata, final T value) {
        // The value is cast to Serializable, so a value that is not fails with ClassCastException
        // before anything is stored.
        properties.putSObject(metadata.key(), _HandlerSObject.factory().serialize((Serializable) value), true);
    }

    @Override
    public void mergeProperties(final _IGlobalService source) {
        for (final _IEntry<String, _ISObject> entry : source.properties().<_ISObject>mappingObjects().entrySet()) {
            // Source entries overwrite keys already here; keys only present here are kept.
            properties.putSObject(entry.key(), entry.getValue(), true);
        }
    }
}
