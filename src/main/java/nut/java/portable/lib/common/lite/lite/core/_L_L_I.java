/*
 * Default lifecycle hooks: init hands back this object through _Odd.cast, inited is true, refcnt
 * is zero, and the rest do nothing.
 */
package nut.java.portable.lib.common.lite.lite.core;

public interface _L_L_I
{
    default <T> T init()
    {
        return _Odd.cast(this);
    }

    default boolean inited()
    {
        return true;
    }

    default int refcnt()
    {
        return 0;
    }

    default void addrefcnt()
    { }

    default void subrefcnt()
    { }

    default void term()
    { }
}
