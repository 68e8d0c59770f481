/*
 * Wraps a java.lang.Thread behind an interface. The first group of methods mirrors Thread's own;
 * the second adds session and parent links plus state checks reported through _L_IState.
 */
package nut.java.portable.lib.common.lite.thread;

import nut.java.portable.lib.common.lite.core._L_I;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.AccessPoint;

public interface _L_INutThread extends _L_I, _IBox <Thread> {

    /**
     * name() and ordinal() match the methods of java.lang.Enum, so an enum can implement this
     * interface with no extra code.
     */
    interface _L_IState extends _L_I {

        String name();

        int ordinal();
    }

    //--------| Thread |-------------------------------------------------------------
    String getName();

    int getPriority();

    boolean getDaemon();

    _L_INutThread setName(String name);

    _L_INutThread setPriority(int priority);

    _L_INutThread setDaemon(boolean value);

    long threadId();

    void interrupt();

    boolean isAlive();

    boolean isInterrupted();

    @AccessPoint void unpark();

    void run();

    void start();

    /**
     * Unlike Thread.join, these join methods declare no checked InterruptedException, so an
     * implementation cannot throw it from them.
     */
    void join();

    void join(long millis);

    void join(long millis, int nanos);

    //-----------| Nut |---------------------------------

    boolean isSession();

    _L_INutThread session();

    _L_INutThread parent();

    long sessionId();

    _L_IState state();

    boolean isNew();

    boolean isRunnable();

    boolean isBlocked();

    boolean isWaiting();

    boolean isTimedWaiting();

    boolean isTerminated();

    boolean isAnyWaiting();
}
