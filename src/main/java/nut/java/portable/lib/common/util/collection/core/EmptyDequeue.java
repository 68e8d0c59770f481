/*
 * An empty queue typed as a dequeue, adding no members of its own.
 */
package nut.java.portable.lib.common.util.collection.core;

public class EmptyDequeue<T> extends EmptyQueue<T> implements _IDequeue<T> {}
