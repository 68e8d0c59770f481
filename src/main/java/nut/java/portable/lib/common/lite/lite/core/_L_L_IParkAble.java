/*
 * Lets an implementing object suspend the calling thread through LockSupport, passing itself as
 * the blocker so thread dumps show what the thread waits on.
 */
package nut.java.portable.lib.common.lite.lite.core;

import java.util.concurrent.locks.LockSupport;

public interface _L_L_IParkAble
{
    default void park()
    {
        LockSupport.park(this);
    }

    default void parkNanos(long nanos)
    {
        LockSupport.parkNanos(this, nanos);
    }
}
