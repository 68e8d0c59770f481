/*
 * Subtype of _L_IList that declares no members of its own.
 */
package nut.java.portable.lib.common.lite.util.collection;

public interface _L_IDistinctList<T> extends _L_IList<T> {
}
