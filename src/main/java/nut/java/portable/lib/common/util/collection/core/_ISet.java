package nut.java.portable.lib.common.util.collection.core;

import java.util.Set;

import nut.java.portable.reflect.common.API;

/**
 * A collection that holds no element twice.
 */
@API
public interface _ISet<T> extends _ICollection<T> {

    @Override
    Set<T> api();

}
