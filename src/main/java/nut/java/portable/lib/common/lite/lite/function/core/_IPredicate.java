/*
 * Predicate whose negate returns this interface's own type, so a negated predicate can still be
 * passed wherever an _IPredicate is required.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

import java.util.function.Predicate;

@FunctionalInterface
public interface _IPredicate<T> extends Predicate<T>
{
    @Override
    default _IPredicate<T> negate()
    {
        return t -> !test(t);
    }
}
