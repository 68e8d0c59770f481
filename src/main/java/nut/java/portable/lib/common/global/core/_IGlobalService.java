package nut.java.portable.lib.common.global.core;

import nut.java.portable.lib.common.core._IService;
import nut.java.portable.lib.common.meta.GlobalPropertyMetadata;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.util.optional.Optional;

public interface _IGlobalService extends _IService {

    _IYAMLObject properties();

    <T> Optional<T> findProperty(GlobalPropertyMetadata<T> metadata);

    <T> void putProperty(GlobalPropertyMetadata<T> metadata, T value);

    /**
     * Puts every property of {@code source} into these, replacing those of the same key.
     */
    void mergeProperties(_IGlobalService source);
}
