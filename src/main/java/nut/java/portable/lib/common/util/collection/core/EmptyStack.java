/*
 * Empty list exposed as a stack, adding no behaviour of its own.
 */
package nut.java.portable.lib.common.util.collection.core;

public class EmptyStack<T> extends EmptyList<T> implements _IStack<T>{}
