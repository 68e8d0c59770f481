/*
 * Wraps a java.lang.Thread and forwards naming, priority, daemon flag, interruption, joining and
 * state queries to it. The task constructors create an APIThread that holds a back reference to
 * its wrapper, which lets current() map the running thread back to that wrapper. The main thread
 * maps to the Main singleton, and any other thread gets a new wrapper on each call. start()
 * records the caller's wrapper as the parent, and session() climbs those parent links to the
 * nearest thread whose isSession() is true. InterruptedException from sleep and join is rethrown
 * as NutInterruptedException.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutInterruptedException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.tri._ITriConsumer;
import nut.java.portable.lib.common.lite.thread._L_INutThread;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.collection.core._IDequeue;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.IncompleteCoverage;
import nut.java.portable.reflect.common.Singleton;

@API
public class NutThread
        extends _Object
        implements _L_INutThread {

    /**
     * A worker thread that also exposes its pool and its task deque.
     */
    public static class ForkJoin
            extends NutThread
            implements _IForkJoinNutThread {
        private final _IForkJoinPool pool;
        private final _IDequeue<_IRunnable> dequeue;


        public ForkJoin(_IRunnable task,
                        _IForkJoinPool pool, _IDequeue<_IRunnable> dequeue) {
            // The thread name comes from the pool type's name, or from the pool's hash code in hex
            // when the type has no name, as with CUSTOM. For example, a SHELL pool with index 3
            // gives "ForkJoinPool-shell-worker-3".
            super(task, _HandlerString.format("ForkJoinPool-%s-worker-%d",
                    pool.type().name() != null ? pool.type().name() : _HandlerInteger.toHexString(pool.hashCode()),
                    pool.poolIndex()));
            this.pool = pool;
            this.dequeue = dequeue;
        }

        @Override
        public _IForkJoinPool pool() {
            return pool;
        }

        @Override
        public _IDequeue<_IRunnable> dequeue() {
            return dequeue;
        }
    }

    /**
     * Marks the root of a session, so session() stops climbing parent links at a thread of this
     * type.
     */
    public static class Session
            extends NutThread {

        public Session(_IRunnable task) {
            super(task);
        }

        public Session(_IRunnable task, String name) {
            super(task, name);
        }

        @Override
        public boolean isSession() {
            return true;
        }
    }

    /**
     * Wraps whichever thread makes the first call to instance(). It is also a session root, so
     * threads started from it report it as their session.
     */
    @Singleton
    public static class Main
            extends NutThread {
        private static Main instance;

        private Main() {
            super(Thread.currentThread());
        }

        /**
         * Synchronized so that concurrent first calls cannot create two instances.
         */
        public static synchronized Main instance() {
            if (instance == null)
                instance = new Main();
            return instance;
        }

        @Override
        public boolean isSession() {
            return true;
        }
    }

    /**
     * Enum-like mirror of Thread.State with one constant per JDK state.
     */
    public static class State
            extends _Enum
            implements _L_INutThread._L_IState, _IBox<Thread.State> {

        public static final State NEW;

        public static final State RUNNABLE;

        public static final State BLOCKED;

        public static final State WAITING;

        public static final State TIMED_WAITING;

        public static final State TERMINATED;

        @Order(1)
        private final Thread.State internalState;

        protected State(Thread.State state) {
            this.internalState = state;
        }

        static {
            NEW = new State(Thread.State.NEW);
            RUNNABLE = new State(Thread.State.RUNNABLE);
            BLOCKED = new State(Thread.State.BLOCKED);
            WAITING = new State(Thread.State.WAITING);
            TIMED_WAITING = new State(Thread.State.TIMED_WAITING);
            TERMINATED = new State(Thread.State.TERMINATED);
        }

        @Override
        public Thread.State unbox() {
            return internalState;
        }

        /**
         * name() and ordinal() delegate to the wrapped Thread.State, so they match the JDK enum
         * exactly.
         */
        @Override
        public String name() {
            return internalState.name();
        }

        @Override
        public int ordinal() {
            return internalState.ordinal();
        }
    }

    /**
     * These three joiners wrap the Thread::join overloads and turn InterruptedException into
     * NutInterruptedException, so callers of join() face no checked exception.
     */
    private static final _IBiConsumer<Thread, Long> MILLIS_JOINER
            = TryFunctions.biConsumer(
            Thread::join,
            ExceptionTransformers
                    .targetMessage(
                            Clazz.ofLazy(InterruptedException.class),
                            NutInterruptedException::new));

    private static final _IConsumer<Thread> JOINER
            = TryFunctions.consumer(
            Thread::join,
            ExceptionTransformers
                    .targetMessage(
                            Clazz.ofLazy(InterruptedException.class),
                            NutInterruptedException::new));

    private static final _ITriConsumer<Thread, Long, Integer> MILLIS_NANOS_JOINER
            = TryFunctions.triConsumer(
            Thread::join,
            ExceptionTransformers
                    .targetMessage(
                            Clazz.ofLazy(InterruptedException.class),
                            NutInterruptedException::new));

    /**
     * Set only by start(). It stays null for Main and for wrappers built around an existing
     * thread, and session() then ends its search there.
     */
    protected NutThread parent;

    protected final Thread internalThread;

    @Override
    public String getName() {
        return internalThread.getName();
    }

    @Override
    public int getPriority() {
        return internalThread.getPriority();
    }

    @Override
    public boolean getDaemon() {
        return internalThread.isDaemon();
    }

    @Override
    public NutThread setName(String name) {
        internalThread.setName(name);
        return this;
    }

    @Override
    public NutThread setPriority(int newPriority) {
        internalThread.setPriority(newPriority);
        return this;
    }

    @Override
    public NutThread setDaemon(boolean daemon) {
        internalThread.setDaemon(daemon);
        return this;
    }

    /**
     * APIThread receives this wrapper so that current(), when called on the new thread, returns
     * this exact instance.
     */
    public NutThread(_IRunnable task) {
        this.internalThread = new APIThread(task, this);
    }

    public NutThread(_IRunnable task, String name) {
        this.internalThread = new APIThread(task, name, this);
    }

    /**
     * Wraps an existing thread without an APIThread back link, so current() cannot return this
     * instance when called from that thread.
     */
    public NutThread(Thread internalThread) {
        this.internalThread = internalThread;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The original InterruptedException is passed along as the cause.
            throw _HandlerException.newInstance(NutInterruptedException::new, e);
        }
    }

    public static void sleep(long millis, int nanos) {
        try {
            Thread.sleep(millis, nanos);
        } catch (InterruptedException e) {
            throw _HandlerException.newInstance(NutInterruptedException::new, e);
        }
    }

    public static boolean interrupted() {
        return Thread.interrupted();
    }

    public static Main main() {
        return Main.instance();
    }

    /**
     * Checks in order: a wrapper linked from an APIThread, then the main singleton, then a new
     * wrapper.
     */
    public static NutThread current() {
        Thread from = Thread.currentThread();
        if (from instanceof APIThread)
            return ((APIThread) from).internalThread();
        if (from == Main.instance().internalThread)
            return Main.instance();
        // A fresh wrapper has no parent, so its session() is null and sessionId() is -1; equals()
        // still matches other wrappers of the same thread.
        return new NutThread(from);
    }

    /**
     * Returns null instead of throwing when the current wrapper is not of the requested type.
     */
    public static <T extends NutThread> T current(Clazz<T> clazz) {
        NutThread current = current();
        if (clazz.isInstance(current))
            return _HandlerObject.cast(current);
        return null;
    }

    public static NutThread toSession(NutThread thread) {
        return thread == null ? null : thread.session();
    }

    @Override
    public boolean isSession() {
        return false;
    }

    /**
     * Climbs parent links recursively. For example, a thread started by a thread that was started
     * by Main resolves to Main after two steps.
     */
    @Override
    public NutThread session() {
        if (isSession())
            return this;
        else if (parent() != null) return parent().session();
        else return null;
    }

    @Override
    public long sessionId() {
        NutThread session = session();
        // A value of -1 signals that no session root was found up the parent chain.
        return session == null ? -1 : session.threadId();
    }

    @Override
    public NutThread parent() {
        return this.parent;
    }

    @Override
    public long threadId() {
        return this.internalThread.threadId();
    }

    @Override
    public void interrupt() {
        this.internalThread.interrupt();
    }

    @Override
    public boolean isAlive() {
        return this.internalThread.isAlive();
    }

    @Override
    public boolean isInterrupted() {
        return this.internalThread.isInterrupted();
    }

    @Override
    public void unpark() {
        APIThread.unpark(this.internalThread);
    }

    @Override
    public void run() {
        this.internalThread.run();
    }

    /**
     * The parent is assigned before the underlying start, so Thread.start's happens-before edge
     * makes it visible to code running on the new thread.
     */
    @Override
    public void start() {
        this.parent = current();
        this.internalThread.start();
    }

    @Override
    public void join() {
        JOINER.perform(this.internalThread);
    }

    @Override
    public void join(long millis) {
        MILLIS_JOINER.perform(this.internalThread, millis);
    }

    @Override
    public void join(long millis, int nanos) {
        MILLIS_NANOS_JOINER.perform(this.internalThread, millis, nanos);
    }

    @Override
    public State state() {
        // The is* checks below compare against the static State constants with ==.
        return Clazz.of(State.class)
                .valueOf(this.internalThread.getState());
    }

    @Override
    @IncompleteCoverage
    public boolean isNew() {
        return state() == State.NEW;
    }

    @Override
    @IncompleteCoverage
    public boolean isRunnable() {
        return state() == State.RUNNABLE;
    }

    @Override
    @IncompleteCoverage
    public boolean isBlocked() {
        return state() == State.BLOCKED;
    }

    @Override
    @IncompleteCoverage
    public boolean isWaiting() {
        return state() == State.WAITING;
    }

    @Override
    @IncompleteCoverage
    public boolean isTimedWaiting() {
        return state() == State.TIMED_WAITING;
    }

    @Override
    @IncompleteCoverage
    public boolean isTerminated() {
        return state() == State.TERMINATED;
    }

    @Override
    @IncompleteCoverage
    public boolean isAnyWaiting()
    {
        // True for either untimed or timed waiting.
        return isWaiting() || isTimedWaiting();
    }

    @Override
    public Thread unbox() {
        return this.internalThread;
    }

    /**
     * Two wrappers are equal exactly when they wrap the same Thread object, so separate wrappers
     * made by current() for one thread compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NutThread) {
            NutThread nutThread = _HandlerObject.cast(obj);
            return this.internalThread == nutThread.internalThread;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.internalThread.hashCode();
    }
}
