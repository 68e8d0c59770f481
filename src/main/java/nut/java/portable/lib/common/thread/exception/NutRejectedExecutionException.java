package nut.java.portable.lib.common.thread.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutException;

/**
 * Thrown when a thread pool that no longer runs is given a task.
 */
public class NutRejectedExecutionException extends NutException {

    public NutRejectedExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
