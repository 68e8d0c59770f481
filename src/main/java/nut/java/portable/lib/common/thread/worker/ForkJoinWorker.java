/*
 * Supplies tasks to a worker from its own queue first, then from a second queue, then from a
 * supplier, in place of the base worker's single task slot. The base run loop calls pollTarget on
 * each pass, so the order of sources there decides which work is taken first. The three factories
 * set the option bits and the idle window. A short-term worker makes one pass. A mid-term or
 * long-term worker stops after one second or one minute, counted from the start of its last task.
 */
package nut.java.portable.lib.common.thread.worker;

import nut.java.portable.lib.common.handler._HandlerSystem;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.util.collection.core._IDequeue;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

public class ForkJoinWorker extends Worker {
  /**
   * Bit flags combined into option. Every factory sets ANY plus one term bit; for example, midTerm
   * gives 0b1 | 0b100 = 0b101.
   */
  public static final int ANY = 0b1;
  public static final int LONG_TERM = 0b10;
  public static final int MID_TERM = 0b100;
  public static final int SHORT_TERM = 0b1000;
  private final _ISupplier<_IRunnable> tryRemoveSupplier;
  private final _IDequeue<_IRunnable> dequeue;
  private final _IDequeue<_IRunnable> commonDequeue;
  private final int option;

  protected ForkJoinWorker(
      final _ISupplier<_IRunnable> tryRemoveSupplier,
      final _IDequeue<_IRunnable> commonDequeue,
      final _IDequeue<_IRunnable> dequeue,
      final _IRunnable target,
      final _IEvent onResumingEvent,
      final _IEvent onBeforeRunningEvent,
      final _IEvent onAfterRunningEvent,
      final _IEvent onSuspendingEvent,
      final _IEvent onExpiredEvent,
      final int option,
      final long keepAliveTime
  ) {
    // The base gets a null target, so its own slot stays empty. The initial target goes into this
    // worker's queue instead, where pollTarget finds it.
    super(
        null,
        onResumingEvent,
        onBeforeRunningEvent,
        onAfterRunningEvent,
        onSuspendingEvent,
        onExpiredEvent,
        keepAliveTime
    );
    this.option = option;
    this.tryRemoveSupplier = tryRemoveSupplier;
    this.commonDequeue = commonDequeue;
    // Only the queue passed as dequeue is wrapped; commonDequeue is stored as given. The wrapper
    // is what dequeue() returns and what the initial target is added to.
    this.dequeue = _HandlerCollection.factory().synchronizedDequeueOf(dequeue);
    if (target != null) this.dequeue.add(target);
  }

  public static ForkJoinWorker shortTerm(
      final _ISupplier<_IRunnable> tryRemoveSupplier,
      final _IDequeue<_IRunnable> commonDequeue,
      final _IDequeue<_IRunnable> dequeue,
      final _IRunnable target,
      final _IEvent onResumingEvent,
      final _IEvent onBeforeRunningEvent,
      final _IEvent onAfterRunningEvent,
      final _IEvent onSuspendingEvent,
      final _IEvent onExpiredEvent
  ) {
    // With keepAliveTime 0, the base loop test 0 > elapsed is false at once, so run makes a single
    // pass and then fires the expired event.
    return new ForkJoinWorker(
        tryRemoveSupplier,
        commonDequeue,
        dequeue,
        target,
        onResumingEvent,
        onBeforeRunningEvent,
        onAfterRunningEvent,
        onSuspendingEvent,
        onExpiredEvent,
        ANY | SHORT_TERM,
        0L
    );
  }

  public static ForkJoinWorker midTerm(
      final _ISupplier<_IRunnable> tryRemoveSupplier,
      final _IDequeue<_IRunnable> commonDequeue,
      final _IDequeue<_IRunnable> dequeue,
      final _IRunnable target,
      final _IEvent onResumingEvent,
      final _IEvent onBeforeRunningEvent,
      final _IEvent onAfterRunningEvent,
      final _IEvent onSuspendingEvent,
      final _IEvent onExpiredEvent
  ) {
    return new ForkJoinWorker(
        tryRemoveSupplier,
        commonDequeue,
        dequeue,
        target,
        onResumingEvent,
        onBeforeRunningEvent,
        onAfterRunningEvent,
        onSuspendingEvent,
        onExpiredEvent,
        ANY | MID_TERM,
        _HandlerSystem.secondsToNanos(1L)
    );
  }

  public static ForkJoinWorker longTerm(
      final _ISupplier<_IRunnable> tryRemoveSupplier,
      final _IDequeue<_IRunnable> commonDequeue,
      final _IDequeue<_IRunnable> dequeue,
      final _IRunnable target,
      final _IEvent onResumingEvent,
      final _IEvent onBeforeRunningEvent,
      final _IEvent onAfterRunningEvent,
      final _IEvent onSuspendingEvent,
      final _IEvent onExpiredEvent
  ) {
    return new ForkJoinWorker(
        tryRemoveSupplier,
        commonDequeue,
        dequeue,
        target,
        onResumingEvent,
        onBeforeRunningEvent,
        onAfterRunningEvent,
        onSuspendingEvent,
        onExpiredEvent,
        ANY | LONG_TERM,
        _HandlerSystem.minutesToNanos(1L)
    );
  }

  public int dequeueSize() {
    return dequeue.size();
  }

  public boolean isLongTerm() {
    return (option & LONG_TERM) != 0;
  }

  public boolean isMidTerm() {
    return (option & MID_TERM) != 0;
  }

  public boolean isShortTerm() {
    return (option & SHORT_TERM) != 0;
  }

  public _IDequeue<_IRunnable> dequeue() {
    return dequeue;
  }

  @Override
  protected _IRunnable pollTarget() {
    _IRunnable target;
    // Sources are tried in a fixed order: this worker's queue via pop, then commonDequeue via
    // poll, then the supplier. The supplier's result, null included, is returned as is, and a null
    // tells the base loop that no task was found.
    if ((target = dequeue.pop()) != null) return target;
    if ((target = commonDequeue.poll()) != null) return target;
    return tryRemoveSupplier.doProcess();
  }
}
