/*
 * Waits until the subclass's test() holds, polling through a chained spin instruction and failing
 * through testAndThrow() once the time limit has passed. Subclasses supply the condition and the
 * failure action, and the assertion service is kept for their use.
 */
package nut.java.portable.lib.common.await;

import nut.java.portable.lib.common.assertion._IAssertionService;
import nut.java.portable.lib.common.core._IParkAble;
import nut.java.portable.lib.common.core._ISpinAble;
import nut.java.portable.lib.common.core._ISpinInstruction;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerLong;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.handler._HandlerSystem;
import nut.java.portable.lib.common.spin.SpinInstructions;
import nut.java.portable.lib.common.time.Duration;
import nut.java.portable.lib.common.time.LocalDateTime;

public abstract class TimeProcessable extends _Object implements _ISpinAble, _IParkAble {

    protected final _IAssertionService assertionService;

    public TimeProcessable(_IAssertionService assertionService) {
        this.assertionService = assertionService;
    }

    public void until(Duration waitAtMost) {
        LocalDateTime startPoint = LocalDateTime.now();
        // The park interval is one thousandth of the wait, with a floor of 10 ms. A 5 s wait gives
        // 5 ms, which is raised to 10 ms. A 60 s wait gives 60 ms. A null waitAtMost fails here,
        // before any spinning.
        _ISpinInstruction instruction = this.spinning(
                SpinInstructions.spinningUnless(this::test),
                SpinInstructions.parkingNanos(_HandlerLong.max(
                        _HandlerObject.requireNonNull(waitAtMost).toNanos() / 1000L,
                        _HandlerSystem.millisToNanos(10L))
                )
        );
        // The loop ends only when the combined instruction reports exit, so the only exits are
        // that outcome or an exception from testAndThrow.
        while (instruction.trySpin(null).shouldContinue()) {
            // The elapsed time is checked after every spin. For a 2500 ms limit the message reads
            // "Waited for 2s, 500ms". If testAndThrow returns instead of throwing, polling carries
            // on.
            if (waitAtMost.compareTo(Duration.between(startPoint, LocalDateTime.now())) < 0) {
                testAndThrow(_HandlerString.format("Waited for %ds, %dms", waitAtMost.toSeconds(), waitAtMost.toMillisPart()));
            }
        }
    }

    protected abstract boolean test();

    protected abstract void testAndThrow(String message);

}
