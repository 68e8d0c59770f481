/*
 * Covers the spin, box and lock helpers. A spin is built from an ordered chain of instructions and
 * is checked for whether it should exit. The box closes its resource and rethrows a checked
 * failure as NutException. The lock counts reentrant holds, is released through
 * try-with-resources, and yields null through a bypassing instruction when a bounded non-blocking
 * wait cannot get it.
 */
package nut.java.portable.lib.common.spin;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.core._ISpinAble;
import nut.java.portable.lib.common.lite.lite.exception.NutException;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.lock.NutLockInstructions;
import nut.java.portable.lib.common.lock._ILockAble;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SpinTest extends LibraryTest {

    @Test
    void aSpinEndsWhenItsFlagIsSet() {
        AtomicBoolean flag = new AtomicBoolean();
        // While the flag is still false, a spinning-unless instruction on its own must not ask to
        // exit.
        assertFalse(SpinInstructions.spinningUnless(flag::get).trySpin(null).shouldExit());
        // The flag is set on another thread, and the spin below must end whichever order the
        // threads happen to run in.
        new Thread(() -> flag.set(true)).start();
        _ISpinAble spinAble = new _ISpinAble() {
        };
        // Spinning, then parking, then exiting: the chain must end in an exit, and the preemptive
        // timeout turns an endless spin into a failure.
        assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> spinAble.spinning(
                SpinInstructions.spinningUnless(flag::get), SpinInstructions.parkingUnless(flag::get), SpinInstructions.exiting()).trySpin(null).shouldExit()));
    }

    @Test
    void theBoxClosesItsResourceAndWrapsItsFailure() {
        AtomicBoolean closed = new AtomicBoolean();
        try (_IACABox<AutoCloseable> box = _IACABox.ofClose(() -> closed.set(true))) {
            assertFalse(closed.get());
        }
        assertTrue(closed.get());
        IOException failure = new IOException("disk");
        // The checked IOException is kept as the cause, and its message is carried over to the
        // wrapper.
        NutException e = assertThrows(NutException.class, () -> _IACABox.ofClose(() -> { throw failure; }).close());
        assertSame(failure, e.getCause());
        assertEquals("disk", e.getMessage());
    }

    @Test
    void aLockIsReentrantAndClosesWithoutACheckedException() {
        NutLock lock = new NutLock();
        _ILockAble lockAble = () -> lock;
        try (NutLock outer = lockAble.lock()) {
            try (NutLock inner = lockAble.lock()) {
                // Each nested lock call adds one hold on the same lock: closing the inner one
                // leaves one hold, and closing the outer one frees the lock.
                assertEquals(2, lock.holdCount());
            }
            assertEquals(1, outer.holdCount());
        }
        assertFalse(lock.isLocked());
    }

    @Test
    void aBusyLockIsBypassedAfterTheNonBlockingWait() throws InterruptedException {
        NutLock lock = new NutLock();
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        Thread holder = new Thread(() -> {
            try (NutLock ignored = lock.lock()) {
                held.countDown();
                release.await();
            } catch (InterruptedException ignored) {
            }
        });
        holder.start();
        held.await();
        // Because the holder thread keeps the lock, the bounded non-blocking attempt fails, and
        // the bypassing instruction then gives null instead of a lock.
        assertNull(((_ILockAble) () -> lock).lock(NutLockInstructions.nonBlocking(1_000_000), NutLockInstructions.bypassing()));
        // Releasing the latch lets the holder close its lock, so join can return.
        release.countDown();
        holder.join();
    }
}
