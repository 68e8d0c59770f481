/*
 * Builds the steps of a spin loop as _ISpinInstruction lambdas. Each step takes the previous
 * step's value and returns an Outcome that carries a value and a continue-or-exit flag. The
 * busy-spin steps poll up to 1024 times per call, and the parking steps sleep through park or
 * parkNanos. The executing, exiting, forwarding and clearing steps only shape the Outcome. Each If
 * variant negates its conditions and delegates to the matching Unless variant, so the loop logic
 * lives in spinningUnless and parkingUnless.
 */
package nut.java.portable.lib.common.spin;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.core._ISpinInstruction;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.core._Odd;
import nut.java.portable.lib.common.lite.lite.function.core._IBooleanSupplier;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * Factory methods for the steps of a spin loop.
 */
public class SpinInstructions extends _Helper
{
    @AccessPoint
    protected SpinInstructions()
    {
    }

    public static _ISpinInstruction spinningIf(_IBooleanSupplier supplier)
    {
        // The value supplier yields null, and after inversion the predicate never accepts. The
        // step therefore ends early only by exiting once supplier returns false, and after 1024
        // polls it continues with no value.
        return SpinInstructions.spinningIf(() -> null, element -> true, supplier);
    }

    public static <T> _ISpinInstruction spinningIf(_ISupplier<T> valueSupplier, _IPredicate<T> valuePredicate)
    {
        // The fixed true condition becomes false after inversion, so this step never exits. It
        // continues with the first value the predicate rejects, or with no value after 1024 polls.
        return SpinInstructions.spinningIf(valueSupplier, valuePredicate, () -> true);
    }

    public static <T> _ISpinInstruction spinningIf(_ISupplier<T> valueSupplier, _IPredicate<T> valuePredicate, _IBooleanSupplier supplier)
    {
        // Both the predicate and the exit condition are negated. The step continues with a value
        // once valuePredicate is false, and it exits once supplier is false.
        return SpinInstructions.spinningUnless(valueSupplier, element -> !valuePredicate.test(element), () -> !supplier.doProcess());
    }

    /**
     * Spins until the supplier returns true.
     */
    public static _ISpinInstruction spinningUnless(_IBooleanSupplier supplier)
    {
        // The predicate never accepts, so only supplier ends the polling early, with an empty exit
        // outcome. Otherwise the step continues with no value after 1024 polls.
        return SpinInstructions.spinningUnless(() -> null, element -> false, supplier);
    }

    /**
     * Spins until the predicate accepts the supplied value.
     */
    public static <T> _ISpinInstruction spinningUnless(_ISupplier<T> valueSupplier, _IPredicate<T> valuePredicate)
    {
        // The exit condition is fixed false, so this step never exits. It continues with the first
        // accepted value, or with no value after 1024 polls.
        return SpinInstructions.spinningUnless(valueSupplier, valuePredicate, () -> false);
    }

    public static <T> _ISpinInstruction spinningUnless(_ISupplier<T> valueSupplier, _IPredicate<T> valuePredicate, _IBooleanSupplier supplier)
    {
        return new _ISpinInstruction()
        {
            @Override
            public Outcome trySpin(Object prev)
            {
                // Polls at most 1024 times per call, and prev is ignored. A value that passes the
                // predicate wins over the exit check of the same round, because supplier is
                // consulted only after a failed test and after onSpinWait.
                for (int i = 0; i < 1024; i++)
                {
                    T value = valueSupplier.doProcess();

                    if (valuePredicate.test(value))
                    {
                        return Outcome.ofContinue(value);
                    }
                    onSpinWait();
                    if (supplier.doProcess())
                    {
                        return Outcome.EMPTY_EXIT;
                    }
                }
                // The budget was spent with no accepted value and no exit, so the step continues
                // with an empty result.
                return Outcome.EMPTY_CONTINUE;
            }
        };
    }

    /**
     * ( ) -> { ... }
     */
    public static _ISpinInstruction executing(boolean exit)
    {
        return prev ->
        {
            // When the cast yields null, nothing runs and the loop continues with no value.
            _IRunnable target = _HandlerObject.cast(prev);
            if (target != null)
            {
                target.run();
                // The result value is cleared after the run, and exit decides whether the loop
                // stops here.
                return _ISpinInstruction.Outcome.of(null, exit);
            }
            return _ISpinInstruction.Outcome.EMPTY_CONTINUE;
        };
    }

    /**
     * (T target) -> { ... }
     */
    public static <T> _ISpinInstruction executing(_IConsumer<T> action, boolean exit)
    {
        return prev ->
        {
            // Works like the runnable form, but prev is handed to action as its argument instead
            // of being run.
            T target = _HandlerObject.cast(prev);
            if (target != null)
            {
                action.perform(target);
                return _ISpinInstruction.Outcome.of(null, exit);
            }
            return _ISpinInstruction.Outcome.EMPTY_CONTINUE;
        };
    }

    public static _ISpinInstruction parkingWith(_IRunnable onBeforeParkingRunnable,
                                                _IRunnable onAfterParkingRunnable,
                                                _ISpinInstruction parkingInstruction)
    {
        return prev ->
        {
            try
            {
                // onAfterParkingRunnable runs in the finally block. It therefore follows both a
                // normal return and an exception thrown by onBeforeParkingRunnable or by the
                // wrapped step.
                onBeforeParkingRunnable.run();
                return parkingInstruction.trySpin(prev);
            }
            finally
            {
                onAfterParkingRunnable.run();
            }
        };
    }

    public static _ISpinInstruction parking()
    {
        return new _ISpinInstruction()
        {
            @Override
            public Outcome trySpin(Object prev)
            {
                park();
                // prev passes through unchanged, so a later step still sees it.
                return Outcome.ofContinue(prev);
            }
        };
    }

    public static _ISpinInstruction parkingNanos(long nanos)
    {
        return new _ISpinInstruction()
        {
            @Override
            public Outcome trySpin(Object prev)
            {
                parkNanos(nanos);
                return Outcome.ofContinue(prev);
            }
        };
    }

    /**
     * <pre>
     *
     *     while (isTrue)
     *     {
     *         park(2^n ms) n = [0, 10]
     *     }
     *
     * </pre>
     */
    public static _ISpinInstruction parkingIf(_IBooleanSupplier supplier)
    {
        return SpinInstructions.parkingIf(_Odd::idle, supplier);
    }

    /**
     * <pre>
     *
     *     while (isTrue)
     *     {
     *         park(2^n ms) n = [0, 10]
     *     }
     *
     * </pre>
     */
    public static _ISpinInstruction parkingIf(_IRunnable onBeforeParkingRunnable, _IBooleanSupplier supplier)
    {
        // Negates the condition, so parking goes on while supplier stays true.
        return SpinInstructions.parkingUnless(onBeforeParkingRunnable, () -> !supplier.doProcess());
    }

    /**
     * <pre>
     *
     *     while (isFalse)
     *     {
     *         park(2^n ms) n = [0, 10]
     *     }
     *
     * </pre>
     */
    public static _ISpinInstruction parkingUnless(_IBooleanSupplier supplier)
    {
        return SpinInstructions.parkingUnless(_Odd::idle, supplier);
    }

    /**
     * <pre>
     *
     *     while (isFalse)
     *     {
     *         park(2^n ms) n = [0, 10]
     *     }
     *
     * </pre>
     */
    public static _ISpinInstruction parkingUnless(_IRunnable onBeforeParkingRunnable, _IBooleanSupplier supplier)
    {
        return new _ISpinInstruction()
        {
            @Override
            public Outcome trySpin(Object prev)
            {
                // Returns only when supplier is true, with prev unchanged. The check runs right
                // after onBeforeParkingRunnable on each round and before any park, so an
                // already-true condition returns without parking.
                for (int i = 0, shift = 0; ; )
                {
                    onBeforeParkingRunnable.run();
                    if (supplier.doProcess())
                    {
                        return Outcome.ofContinue(prev);
                    }
                    // i counts up to 10 and then stops. For i = 0 to 9, shift takes i and i is
                    // incremented; from i = 10 on, shift stays 10. The delays are 1 ms, 2 ms, 4 ms
                    // and so on up to 512 ms, then 1024 ms (1_024_000_000 ns) on every later
                    // round, so the shifted long never overflows.
                    shift = i > 9 ? i : i++;

                    parkNanos(1000_000L << shift);

                }
            }

        };
    }


    public static _ISpinInstruction exiting()
    {
        return _ISpinInstruction.Outcome::ofExit;
    }

    public static _ISpinInstruction exitingIf(_IBooleanSupplier supplier)
    {
        // prev is kept either way, and only the exit flag follows supplier, which is evaluated
        // once per call.
        return prev -> _ISpinInstruction.Outcome.of(prev, supplier.doProcess());
    }

    public static _ISpinInstruction exitingUnless(_IBooleanSupplier supplier)
    {
        return SpinInstructions.exitingIf(() -> !supplier.doProcess());
    }


    /**
     * Pass the prev value to the next  step
     */
    public static _ISpinInstruction forwarding()
    {
        return _ISpinInstruction.Outcome::ofContinue;
    }

    /**
     * Clear the result object
     */
    public static _ISpinInstruction clearing()
    {
        return prev -> _ISpinInstruction.Outcome.ofContinue(null);
    }
}
