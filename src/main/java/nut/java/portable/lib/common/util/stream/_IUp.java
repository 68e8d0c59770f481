package nut.java.portable.lib.common.util.stream;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;

/**
 * The sending end of a stream stage: once {@link #run()} is called, it pushes its elements into its down.
 *
 * @param <T> type of the sent elements
 */
public interface _IUp<T> extends _I {

    /**
     * The stage that run() pushes into.
     */
    _IDown<T> getDown();

    /**
     * Set before run(), since run pushes every element into the down held at that time.
     */
    void setDown(_IDown<T> down);

    /**
     * Pushes the elements into the down until the source is exhausted or {@link #cancel()} is set.
     */
    void run();

    boolean isParallel();

    /**
     * Returns a stage, so calls can be chained.
     */
    _IUp<T> parallel();

    _IUp<T> sequential();

    boolean isOrdered();

    int characteristics();

    long estimatedSize();

    /**
     * @return the flag that stops the source when set
     */
    NutAtomicBoolean cancel();

    void close();

    boolean isClosing();

    boolean isClosed();

    /**
     * Splits off the first part of the elements, as a spliterator does.
     *
     * @return a stage that sends the first part while this one keeps the rest, or null if this stage cannot split
     */
    default _IUp<T> trySplit() {
        // Null means no split, so the caller keeps all the work in this stage.
        return null;
    }
}
