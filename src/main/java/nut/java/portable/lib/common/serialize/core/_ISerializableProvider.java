package nut.java.portable.lib.common.serialize.core;

import nut.java.portable.lib.common.core.Transient;
import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.reflect.CombinedType;

/**
 * Maps some Java types to serializable nodes and back, before the factory's own mapping is tried.
 */
public interface _ISerializableProvider extends _I {

    /**
     * @return the node, created cached through {@code root}, or null when the type is not provided
     */
    _ISObject serialize(Object o, Clazz<?> clazz, _ISObject root, Transient.Value value);

    /**
     * @return the model, or null when the type is not provided
     */
    Object deserialize(_ISObject data, CombinedType combinedType, Transient.Value value);
}
