package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.thread.handler._HandlerNutThread;
import nut.java.portable.lib.common.thread.task.SupplierForkJoinTask;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._ITerminal;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * A stream stage over an upstream: it forwards the upstream's state and, when run, sets its
 * {@link #executor()} as the upstream's down and runs the upstream.
 * <p>
 * The stages, the terminals and the processor streams that host the terminal operations all extend it.
 *
 * @param <T> type of the emitted elements
 */
public abstract class ProcessorStream<T> extends Stream<T> {

    /**
     * A fork-join task that splits its terminal along the source, evaluates the parts on the
     * fork-join pool and combines their results in order.
     *
     * @param <R> type of the result
     */
    public abstract static class StreamTask<R> extends SupplierForkJoinTask<R> {

        private final _ITerminal<R> terminal;
        private final long depth;

        /**
         * @param terminal the terminal to evaluate
         * @param depth    how many times the terminal may still split; a negative depth follows the pool's parallelism
         */
        protected StreamTask(final _ITerminal<R> terminal, final long depth) {
            super(terminal::evaluate);
            this.terminal = terminal;
            this.depth = depth < 0L
                    ? 2L + Long.SIZE - Long.numberOfLeadingZeros(_HandlerNutThread.inForkJoinPool().parallelism())
                    : depth;
        }

        @Override
        public R get() {
            return _HandlerNutThread.inForkJoinPool().invoke(this);
        }

        @Override
        protected R compute() {
            final _ITerminal<R> split = depth == 0L ? null : terminal.trySplit();
            if (split == null)
                return super.compute();
            final StreamTask<R> first = newTask(split, depth - 1L);
            _HandlerNutThread.inForkJoinPool().execute(first);
            final R rest = newTask(terminal, depth - 1L).compute();
            return combine(first.join(), rest);
        }

        protected abstract StreamTask<R> newTask(_ITerminal<R> terminal, long depth);

        /**
         * @param first the result of the first part
         * @param rest  the result of the following part
         * @return the result of both parts
         */
        protected abstract R combine(R first, R rest);
    }

    private final _IUp<?> up;

    protected ProcessorStream(final _IUp<?> up) {
        super();
        this.up = _HandlerObject.requireNonNull(up);
    }

    @Override
    public void run() {
        final _IUp<Object> upstream = _HandlerObject.cast(up);
        upstream.setDown(_HandlerObject.cast(executor()));
        upstream.run();
    }

    @Override
    public boolean isParallel() {
        return up.isParallel();
    }

    @Override
    public Stream<T> parallel() {
        up.parallel();
        return this;
    }

    @Override
    public Stream<T> sequential() {
        up.sequential();
        return this;
    }

    @Override
    public boolean isOrdered() {
        return up.isOrdered();
    }

    @Override
    public int characteristics() {
        return up.characteristics();
    }

    @Override
    public long estimatedSize() {
        return up.estimatedSize();
    }

    @Override
    public NutAtomicBoolean cancel() {
        return up.cancel();
    }

    @Override
    public void close() {
        up.close();
    }

    @Override
    public boolean isClosing() {
        return up.isClosing();
    }

    @Override
    public boolean isClosed() {
        return up.isClosed();
    }

    @Override
    public _IIterator<T> iterator() {
        throwIfClosed();
        return collect(Collectors.<T>toList()).iterator();
    }

    @Override
    public _ISpliterator<T> spliterator() {
        throwIfClosed();
        return collect(Collectors.<T>toList()).spliterator();
    }

    /**
     * @return the upstream, typed as the elements of a stage that keeps their type
     */
    protected _IUp<T> upstream() {
        return _HandlerObject.cast(up);
    }

    /**
     * @return what receives the upstream's elements; by default it passes them on to the down
     */
    protected _IDown<?> executor() {
        return element -> downstream().perform(_HandlerObject.cast(element));
    }

    /**
     * Splits the upstream and builds the same stage over its first part.
     *
     * @param copy builds this stage over a split upstream
     * @param <A>  type of the upstream's elements
     * @param <S>  type of the copy
     * @return the copy, or null if the upstream cannot split
     */
    protected <A, S> S trySplit(final _IFunction<_IUp<A>, S> copy) {
        final _IUp<A> split = _HandlerObject.<_IUp<A>>cast(up).trySplit();
        return split == null ? null : copy.exec(split);
    }
}
