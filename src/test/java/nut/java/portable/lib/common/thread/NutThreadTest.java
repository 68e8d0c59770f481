package nut.java.portable.lib.common.thread;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.admin.JavaPortableLibCommonLibrary;
import nut.java.portable.lib.common.assertion._IAssertionService;
import nut.java.portable.lib.common.await.Awaitility;
import nut.java.portable.lib.common.thread.core.NutThread;
import nut.java.portable.lib.common.thread.exception.NutRejectedExecutionException;
import nut.java.portable.lib.common.thread.handler._HandlerNutThread;
import nut.java.portable.lib.common.time.Duration;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import org.junit.jupiter.api.Test;
import org.opentest4j.AssertionFailedError;

import static org.junit.jupiter.api.Assertions.*;

class NutThreadTest extends LibraryTest {

    @Test
    void commonPoolComputesOnAWorker() {
        var name = new String[1];
        assertEquals(42, _HandlerNutThread.commonForkJoinPool().submit(() -> {
            name[0] = Thread.currentThread().getName();
            return 6 * 7;
        }).join());
        assertTrue(name[0].matches("ForkJoinPool-common-worker-\\d+"), name[0]);
    }

    @Test
    void taskFailureIsThrownAtJoin() {
        var task = _HandlerNutThread.commonForkJoinPool().submit(() -> {
            throw new IllegalStateException("boom");
        });
        assertEquals("boom", assertThrows(IllegalStateException.class, task::join).getMessage());
    }

    @Test
    void threadStartsJoinsAndEnds() {
        var ran = new NutAtomicBoolean();
        var thread = new NutThread(ran::setTrue);
        assertTrue(thread.isNew());
        thread.start();
        thread.join();
        assertTrue(ran.isTrue() && thread.isTerminated());
        assertEquals(NutThread.current(), thread.parent());
    }

    @Test
    void unregisterShutsThePoolsDown() {
        var common = _HandlerNutThread.commonForkJoinPool();
        var shell = _HandlerNutThread.shellPool();
        common.submit(() -> 1).join();
        JavaPortableLibCommonLibrary.instance().unregister();
        try {
            assertTrue(common.isShutdown() && common.isTerminated() && shell.isShutdown());
            assertFalse(common.isRunning() || shell.isRunning());
            assertThrows(NutRejectedExecutionException.class, () -> common.submit(() -> 1));
        } finally {
            JavaPortableLibCommonLibrary.instance().register();
        }
    }

    @Test
    void awaitEndsOnceItsFlagIsSetOrTimesOut() {
        var flag = new NutAtomicBoolean();
        new NutThread(() -> {
            NutThread.sleep(50);
            flag.setTrue();
        }).start();
        Awaitility.await(new _IAssertionService() {}).until(flag::isTrue, Duration.ofSeconds(5));
        assertThrows(AssertionFailedError.class,
                () -> Awaitility.await(new _IAssertionService() {}).until(() -> false, Duration.ofMillis(100)));
    }
}
