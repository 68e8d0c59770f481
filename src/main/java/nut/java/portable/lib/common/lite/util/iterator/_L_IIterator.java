/*
 * Library iterator contract: a standard Iterator joined with the base marker interface.
 */
package nut.java.portable.lib.common.lite.util.iterator;

import java.util.Iterator;

import nut.java.portable.lib.common.lite.core._L_I;

public interface _L_IIterator<T> extends _L_I, Iterator<T> {
}
