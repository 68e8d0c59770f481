/*
 * Iterator contract that can also step backward through hasPrev and prev.
 */
package nut.java.portable.lib.common.lite.util.iterator;

public interface _L_IListIterator<T> extends _L_IIterator<T> {

    boolean hasPrev();

    T prev();
}
