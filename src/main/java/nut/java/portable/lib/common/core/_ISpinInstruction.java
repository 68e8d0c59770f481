/*
 * One spin step takes the previous step's value and returns an Outcome that pairs a new value with
 * an exit flag. Callers loop while shouldContinue() holds. The default onSpinWait gives the
 * processor a busy-wait hint.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.lite.core._L_L_IParkAble;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;

@FunctionalInterface
public interface _ISpinInstruction extends _I, _L_L_IParkAble {

    Outcome trySpin(Object prev);

    default void onSpinWait() {
        Thread.onSpinWait();
    }

    class Outcome extends _Object {

        /**
         * Shared outcomes that carry a null value, one for exit and one for continue.
         */
        public static final Outcome EMPTY_EXIT = new Outcome(null, true);
        public static final Outcome EMPTY_CONTINUE = new Outcome(null, false);

        private final Object value;
        private final boolean exit;

        protected Outcome(Object value, boolean exit) {
            this.value = value;
            this.exit = exit;
        }

        public static Outcome of(Object value, boolean exit) {
            return new Outcome(value, exit);
        }

        public static Outcome ofExit(Object value) {
            return Outcome.of(value, true);
        }

        public static Outcome ofContinue(Object value) {
            return Outcome.of(value, false);
        }

        public Object value() {
            return this.value;
        }

        public boolean shouldExit() {
            return this.exit;
        }

        public boolean shouldContinue() {
            return !this.shouldExit();
        }

        @Override
        public final boolean equals(Object o) {
            if (o instanceof Outcome) {
                Outcome outcome = (Outcome) o;
                return this.exit == outcome.exit && _L_HandlerObject.equals(this.value, outcome.value);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, keeping the two consistent.
            return _L_HandlerObject.hash(this.exit, this.value);
        }
    }

}
