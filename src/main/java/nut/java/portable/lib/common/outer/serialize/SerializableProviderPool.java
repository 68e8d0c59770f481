/*
 * Lazily created singleton list of serializable providers, filled by register and emptied by
 * unregister.
 */
package nut.java.portable.lib.common.outer.serialize;

import nut.java.portable.lib.common.core._IRegisterAble;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.core._ISerializableProvider;
import nut.java.portable.lib.common.util.collection.core.ArrayList;

/**
 * The providers that the object factory asks first, one instance of each concrete class of the library
 * that implements {@link _ISerializableProvider}.
 */
public class SerializableProviderPool extends ArrayList<_ISerializableProvider> implements _IRegisterAble {
    private static SerializableProviderPool instance;

    /**
     * Built on the first call and reused afterwards; the list stays empty until register runs.
     */
    public static SerializableProviderPool instance() {
        if (instance == null) {
            instance = new SerializableProviderPool();
        }
        return instance;
    }

    private SerializableProviderPool() {
    }

    @Override
    public void register() {
        // Walks the classes assignable to the provider interface, keeps the library's non-abstract
        // ones, instantiates each, and adds only the results that are providers.
        Clazz.of(_ISerializableProvider.class).assignments()
                .filterNutCanonicalName()
                .filterNot(Clazz::isAbstract)
                .map(Clazz::newInstance)
                .filterInstanceCast(Clazz.of(_ISerializableProvider.class))
                .forEachNut(this::add);
    }

    @Override
    public void unregister() {
        clear();
    }
}
