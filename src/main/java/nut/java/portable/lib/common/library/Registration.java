package nut.java.portable.lib.common.library;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.map.core.HashMap;

/**
 * How a library registers: {@link Mode#CACHE} keeps what a library loaded for the next registration
 * (tests that start and stop the library again and again), {@link Mode#DEFAULT} undoes it all on unregister.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Registration {

    Mode value();

    enum Mode {
        DEFAULT, CACHE
    }

    /**
     * The registration of one library: actions run on register and their undos on unregister.
     */
    class Phase {

        private Mode mode = Mode.DEFAULT;
        private boolean registered;

        public void register(final Mode mode, final _IRunnable undo, final _IRunnable action) {
            if (!registered || shouldUnregister(mode)) {
                action.run();
            }
            this.mode = mode;
        }

        public void unregister(final _IRunnable undo) {
            if (shouldUnregister()) {
                undo.run();
            }
        }

        public boolean shouldUnregister(final Mode mode) {
            return mode != Mode.CACHE;
        }

        public boolean shouldUnregister() {
            return shouldUnregister(mode);
        }
    }

    /**
     * The phases by library class.
     */
    class PhasePool extends HashMap<Clazz<?>, Phase> {

        private static PhasePool instance;

        public static PhasePool instance() {
            if (instance == null) {
                instance = new PhasePool();
            }
            return instance;
        }

        private PhasePool() {
        }

        public Phase computePhase(final Clazz<?> libraryClass) {
            return computeIfAbsent(libraryClass, _ -> new Phase());
        }

        public void registerPhase(final Clazz<?> libraryClass, final Mode mode) {
            computePhase(libraryClass).registered = true;
        }

        public void unregisterPhase(final Clazz<?> libraryClass, final Mode mode) {
            if (computePhase(libraryClass).shouldUnregister(mode)) {
                remove(libraryClass);
            }
        }
    }
}
