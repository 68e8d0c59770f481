/*
 * Maps a primitive int to a result without boxing the argument.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

@FunctionalInterface
public interface _IIntFunction<A>
{
    A exec(int value);
}
