package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.reflect.common.API;

/**
 * A set that keeps the order of its elements.
 */
@API
public interface _IOrderedSet<T> extends _ISet<T> {

}
