package nut.java.portable.lib.common.await;

import nut.java.portable.lib.common.assertion._IAssertionService;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBooleanSupplier;
import nut.java.portable.lib.common.time.Duration;

/**
 * Waits for a condition to hold, and fails through the assertion service once the wait is too long.
 */
public class Awaitility extends TimeProcessable {

    private _IBooleanSupplier condition;

    protected Awaitility(_IAssertionService assertionService) {
        super(assertionService);
    }

    public static Awaitility await(_IAssertionService assertionService) {
        return new Awaitility(assertionService);
    }

    /**
     * Waits until the condition holds.
     *
     * @param condition  the condition
     * @param waitAtMost how long to wait before the wait fails
     */
    public void until(_IBooleanSupplier condition, Duration waitAtMost) {
        this.condition = _HandlerObject.requireNonNull(condition);
        until(waitAtMost);
    }

    @Override
    protected boolean test() {
        return condition.doProcess();
    }

    @Override
    protected void testAndThrow(String message) {
        if (!test())
            assertionService.throwNewError(message);
    }
}
