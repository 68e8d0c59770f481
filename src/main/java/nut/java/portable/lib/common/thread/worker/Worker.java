/*
 * Runs tasks on whichever thread calls run and keeps timing statistics for them. A single pending
 * task sits in an atomic slot that addTarget fills and pollTarget empties. run chains a poll, an
 * execute step and a timed park, and repeats until the worker is closed or maxIdleNanos has passed
 * since the last task began. Event callbacks receive this worker around each park, each task and
 * expiry. shutdown closes the worker, then waits and interrupts through spin instructions.
 */
package nut.java.portable.lib.common.thread.worker;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.core._IParkAble;
import nut.java.portable.lib.common.core._ISpinAble;
import nut.java.portable.lib.common.core._ISpinInstruction;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerSystem;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.handler._HandlerErr;
import nut.java.portable.lib.common.lite.lite.exception.NutInterruptedException;
import nut.java.portable.lib.common.lite.lite.function.core._IAutoCloseable;
import nut.java.portable.lib.common.lite.lite.function.core._IBooleanSupplier;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.spin.SpinInstructions;
import nut.java.portable.lib.common.thread.core.NutThread;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import nut.java.portable.lib.common.util.atomic.NutAtomicLong;
import nut.java.portable.lib.common.util.atomic.NutAtomicReference;
import nut.java.portable.reflect.common.AccessPoint;

public class Worker extends _Object implements _ISpinAble, _IParkAble, _IRunnable, _IAutoCloseable {
  private final _IEvent onResumingEvent;
  private final _IEvent onBeforeRunningEvent;
  private final _IEvent onAfterRunningEvent;
  private final _IEvent onSuspendingEvent;
  private final _IEvent onExpiredEvent;
  /**
   * maxIdleNanos bounds the idle window of run. maxExpiredNanos is fixed at one second and bounds
   * how long shutdown waits while no thread is recorded.
   */
  private final long maxIdleNanos;
  private final long maxExpiredNanos;
  private final NutAtomicBoolean idle;
  private final NutAtomicBoolean expired;
  private final NutAtomicLong runs;
  private final NutAtomicLong lastNanos;
  private final NutAtomicLong totalNanos;
  private final NutAtomicReference<NutThread> thread;
  private final NutAtomicReference<_IRunnable> target;

  public Worker(final _IRunnable target) {
    // Every event is a lambda that hands the worker to _Handler.idle, and the idle window is one
    // minute.
    this(
        target,
        (arg) -> _Handler.idle(arg),
        (arg) -> _Handler.idle(arg),
        (arg) -> _Handler.idle(arg),
        (arg) -> _Handler.idle(arg),
        (arg) -> _Handler.idle(arg),
        _HandlerSystem.minutesToNanos(1L)
    );
  }

  public Worker(
      final _IRunnable target,
      final _IEvent onResumingEvent,
      final _IEvent onBeforeRunningEvent,
      final _IEvent onAfterRunningEvent,
      final _IEvent onSuspendingEvent,
      final _IEvent onExpiredEvent,
      final long maxIdleNanos
  ) {
    this.onResumingEvent = onResumingEvent;
    this.onBeforeRunningEvent = onBeforeRunningEvent;
    this.onAfterRunningEvent = onAfterRunningEvent;
    this.onSuspendingEvent = onSuspendingEvent;
    this.onExpiredEvent = onExpiredEvent;
    this.maxIdleNanos = maxIdleNanos;
    this.maxExpiredNanos = _HandlerSystem.secondsToNanos(1L);
    this.idle = new NutAtomicBoolean(true);
    this.expired = new NutAtomicBoolean();
    this.runs = new NutAtomicLong();
    this.lastNanos = new NutAtomicLong();
    this.totalNanos = new NutAtomicLong();
    this.thread = new NutAtomicReference<>(null);
    this.target = new NutAtomicReference<>(target);
  }

  public boolean isExpired() {
    return expired.get();
  }

  public boolean isIdle() {
    return idle.get();
  }

  public NutThread thread() {
    return thread.get();
  }

  public long runs() {
    return runs.get();
  }

  public long lastNanos() {
    return lastNanos.get();
  }

  public long totalNanos() {
    return totalNanos.get();
  }

  public long averageNanos() {
    // Guards against division by zero before any run. For example, a totalNanos of 30_000_000 over
    // 3 runs gives 10_000_000.
    if (runs() == 0L) return 0L;
    return totalNanos() / runs();
  }

  public void addTarget(final _IRunnable target) {
    // Replaces any target not yet polled rather than queueing behind it. The unpark only happens
    // once run has recorded its thread.
    this.target.set(target);
    final NutThread t = thread.get();
    if (t != null) t.unpark();
  }

  public void shutdown() {
    final NutAtomicLong currentNanos = new NutAtomicLong(_HandlerSystem.nanoTime());
    // True while no thread has been recorded and less than one second has passed since shutdown
    // began.
    final _IBooleanSupplier waitCondition = () -> thread.get() == null &&
        maxExpiredNanos > _HandlerSystem.nanoTime() - currentNanos.get();
    // Interrupts the recorded thread each time it is evaluated and finds the thread alive, and
    // stays true until the thread is no longer alive.
    final _IBooleanSupplier interruptCondition = () -> {
      final NutThread t = thread.get();
      if (t != null && t.isAlive()) {
        t.interrupt();
        return true;
      }
      return false;
    };
    final _ISpinInstruction waitInstructions = spinning(
        SpinInstructions.spinningIf(waitCondition),
        SpinInstructions.parkingIf(waitCondition),
        SpinInstructions.exiting()
    );
    final _ISpinInstruction interruptInstructions = spinning(
        SpinInstructions.spinningIf(interruptCondition),
        SpinInstructions.parkingIf(interruptCondition),
        SpinInstructions.exiting()
    );
    // Setting expired first ends the run loop at its next check. The later steps deal with a
    // worker that has not started or is parked.
    close();
    waitInstructions.trySpin(null);
    interruptInstructions.trySpin(null);
  }

  @Override
  public void close() {
    expired.set(true);
  }

  @Override
  public void run() {
    final NutAtomicLong currentNanos = new NutAtomicLong(_HandlerSystem.nanoTime());
    final _IRunnable onBeforeParking = () -> onSuspendingEvent.fire(this);
    final _IRunnable onAfterParking = () -> onResumingEvent.fire(this);
    final _ISpinInstruction instruction = spinning(
        SpinInstructions.spinningIf(this::pollTarget, PredicateBuilder.isNull()),
        executing(currentNanos),
        SpinInstructions.parkingWith(
            onBeforeParking,
            onAfterParking,
            SpinInstructions.parkingNanos(maxIdleNanos)
        )
    );
    try {
      thread.set(NutThread.current());
      // currentNanos is reset whenever a task starts, so the window counts from the last task's
      // start. For example, with a one-second window, a task lasting two seconds ends the loop
      // right after it finishes.
      do instruction.trySpin(null);
      while (
          expired.isFalse() &&
          maxIdleNanos > _HandlerSystem.nanoTime() - currentNanos.get()
      );
      // Fires only on a normal loop exit, not when the thread is interrupted or a task throws.
      onExpiredEvent.fire(this);
    }
    catch (final NutInterruptedException ignored) {
      _Handler.idle();
    }
    catch (final Exception e) {
      // Other exceptions, including ones a task throws, are written to the error output by message
      // and rethrown. The finally block still marks the worker expired.
      _HandlerErr.writeln(_IOutWriter.Directives.string(e.getMessage()));
      throw e;
    }
    finally {
      expired.set(true);
    }
  }

  protected _IRunnable pollTarget() {
    return target.getAndSet(null);
  }

  protected _ISpinInstruction executing(NutAtomicLong currentNanos) {
    return (prev) -> {
      // A null previous result means nothing was polled, so the chain goes on to the park step.
      if (prev == null) return _ISpinInstruction.Outcome.EMPTY_CONTINUE;
      idle.set(false);
      currentNanos.set(_HandlerSystem.nanoTime());
      onBeforeRunningEvent.fire(this);
      // If the task throws, the after-event, the timing updates and the idle reset below are
      // skipped, and the worker stays non-idle.
      _HandlerObject.<_IRunnable>cast(prev).run();
      // This is the elapsed time of this task alone. For example, a start of 1_000 and an end of
      // 6_000 nanos give a lastNanos of 5_000, which is added to totalNanos.
      lastNanos.set(_HandlerSystem.nanoTime() - currentNanos.get());
      totalNanos.addAndGet(lastNanos.get());
      runs.incrementAndGet();
      onAfterRunningEvent.fire(this);
      idle.set(true);
      return _ISpinInstruction.Outcome.EMPTY_EXIT;
    };
  }

  @FunctionalInterface
  public interface _IEvent extends _I {
    void fire(@AccessPoint Worker worker);
  }
}
