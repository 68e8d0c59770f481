/*
 * Heads a stream pipeline. run pulls elements one at a time from the spliterator and hands each to
 * the downstream consumer until the spliterator runs dry or the cancel flag turns true. Order,
 * characteristics and size all come from the spliterator. The parallel flag can be switched either
 * way, and close only records that it happened.
 */
package nut.java.portable.lib.common.outer.util.stream;

import java.util.Spliterator;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * The source of a stream: when run, it pushes the elements of its spliterator into its down until the cancel flag is set.
 *
 * @param <T> type of the elements
 */
public class StartingStream<T> extends Stream<T> {

    private final _ISpliterator<T> spliterator;
    private final NutAtomicBoolean cancel;
    private boolean parallel;
    private boolean closed;

    public StartingStream(final _ISpliterator<T> spliterator, final boolean parallel, final NutAtomicBoolean cancel) {
        super();
        this.spliterator = _HandlerObject.requireNonNull(spliterator);
        this.parallel = parallel;
        this.cancel = _HandlerObject.requireNonNull(cancel);
    }

    @Override
    public void run() {
        final _IDown<T> down = downstream();
        boolean advanced = true;
        // The flag is read before each advance. So a stage that sets it while handling an element
        // stops the loop after that element, not in the middle of it.
        while (advanced && cancel.isFalse())
            advanced = spliterator.tryAdvanceNut(down::perform);
    }

    @Override
    public _IUp<T> trySplit() {
        final _ISpliterator<T> split = spliterator.trySplit();
        // A split part gets a fresh cancel flag, so setting this stream's flag does not stop that
        // part. A null from the spliterator means it could not split.
        return split == null ? null : new StartingStream<>(split, parallel, new NutAtomicBoolean());
    }

    @Override
    public boolean isParallel() {
        return parallel;
    }

    @Override
    public Stream<T> parallel() {
        parallel = true;
        return this;
    }

    @Override
    public Stream<T> sequential() {
        parallel = false;
        return this;
    }

    @Override
    public boolean isOrdered() {
        return (characteristics() & Spliterator.ORDERED) != 0;
    }

    @Override
    public int characteristics() {
        return spliterator.characteristics();
    }

    @Override
    public long estimatedSize() {
        return spliterator.estimateSize();
    }

    @Override
    public NutAtomicBoolean cancel() {
        return cancel;
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public boolean isClosing() {
        return false;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }
}
