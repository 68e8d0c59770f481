/*
 * Comparator with no members of its own, so it can be used wherever a platform Comparator is
 * expected.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

import java.util.Comparator;

@FunctionalInterface
public interface _IComparator<T> extends Comparator<T>
{
}
