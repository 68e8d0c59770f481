package nut.java.portable.lib.common.thread.core;

import java.util.concurrent.locks.LockSupport;

/**
 * The Java thread behind a {@link NutThread}.
 */
public class APIThread extends Thread {

    private final NutThread internalThread;

    public APIThread(Runnable task, NutThread internalThread) {
        super(task);
        this.internalThread = internalThread;
    }

    public APIThread(Runnable task, String name, NutThread internalThread) {
        super(task, name);
        this.internalThread = internalThread;
    }

    public static void unpark(Thread thread) {
        LockSupport.unpark(thread);
    }

    /**
     * @return the NutThread that this thread runs for
     */
    public NutThread internalThread() {
        return internalThread;
    }
}
