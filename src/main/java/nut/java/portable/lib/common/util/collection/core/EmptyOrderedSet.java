/*
 * Empty set that also declares the ordered-set interface without adding behaviour.
 */
package nut.java.portable.lib.common.util.collection.core;

public class EmptyOrderedSet<T> extends EmptySet<T> implements _IOrderedSet<T>{}
