/*
 * Tests the library's fork-join and shell pools and its thread type, including how they behave
 * across library unregister and register. Unregistering shuts both pools down, and pool references
 * taken before that stay shut even after the library registers again. The single-processor test
 * changes the processors property and user home between an unregister and a register so that the
 * pools set up by register see them, then restores both in the same order. It also checks the
 * Awaitility wait with and without success.
 */
package nut.java.portable.lib.common.thread;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.admin.JavaPortableLibCommonLibrary;
import nut.java.portable.lib.common.assertion._IAssertionService;
import nut.java.portable.lib.common.await.Awaitility;
import nut.java.portable.lib.common.thread.core.NutThread;
import nut.java.portable.lib.common.thread.exception.NutRejectedExecutionException;
import nut.java.portable.lib.common.thread.handler._HandlerNutThread;
import nut.java.portable.lib.common.thread.task.SupplierForkJoinTask;
import nut.java.portable.lib.common.time.Duration;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.outer.stream.IntStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opentest4j.AssertionFailedError;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class NutThreadTest extends LibraryTest {

    @Test
    void commonPoolComputesOnAWorker() {
        // A one-slot array lets the lambda record the worker's name so it can be checked after
        // join.
        var name = new String[1];
        assertEquals(42, _HandlerNutThread.commonForkJoinPool().submit(() -> {
            name[0] = Thread.currentThread().getName();
            return 6 * 7;
        }).join());
        // The task must run on a common-pool worker, not on the calling thread.
        assertTrue(name[0].matches("ForkJoinPool-common-worker-\\d+"), name[0]);
    }

    @Test
    void taskFailureIsThrownAtJoin() {
        var task = _HandlerNutThread.commonForkJoinPool().submit(() -> {
            throw new IllegalStateException("boom");
        });
        // The exception thrown inside the task comes back out of join unchanged.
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
        // A thread created here records the creating thread as its parent.
        assertEquals(NutThread.current(), thread.parent());
    }

    @Test
    void unregisterShutsThePoolsDown() {
        var common = _HandlerNutThread.commonForkJoinPool();
        var shell = _HandlerNutThread.shellPool();
        common.submit(() -> 1).join();
        // After unregistering, both pools must be shut and must reject new work; finally registers
        // again so later tests get working pools.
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
    void oneProcessorCommonPoolRunsTasksInTheJoiningThread(@TempDir Path home) {
        var library = JavaPortableLibCommonLibrary.instance();
        var userHome = System.getProperty("user.home");
        library.unregister();
        System.setProperty("user.home", home.toString());
        // The property is set while the library is unregistered, so the register call that follows
        // reads it when it sets up the pools.
        System.setProperty("nut.java.portable.lib.common.available.processors", "1");
        library.register();
        var common = _HandlerNutThread.commonForkJoinPool();
        var shell = _HandlerNutThread.shellPool();
        try {
            // 20,000 integers, 0 to 19,999, whose sum of 199,990,000 still fits in an int.
            var list = _HandlerCollection.asList(IntStream.range(0, 20_000).collect(Collectors.toList()));
            // The timeout turns a join that deadlocks on the single worker into a test failure.
            assertTimeoutPreemptively(java.time.Duration.ofSeconds(20), () -> {
                assertEquals(42, common.submit(() -> 6 * 7).join());
                assertEquals(42, common.invoke(new SupplierForkJoinTask<>(() -> 6 * 7)));
                // sum splits every range wider than 1,000 and forks one half, so this run nests
                // many joins inside pool tasks.
                assertEquals(199_990_000, common.invoke(new SupplierForkJoinTask<>(() -> sum(0, 20_000))));
                assertEquals(list.stream().reduce(0, Integer::sum), list.parallelStream().reduce(0, Integer::sum));
                // Collecting from a parallel stream must keep the encounter order.
                assertEquals(list, list.parallelStream().collect(Collectors.toList()));
            });
        } finally {
            // The restore mirrors the setup: unregister, reset the properties, then register
            // again.
            library.unregister();
            System.clearProperty("nut.java.portable.lib.common.available.processors");
            System.setProperty("user.home", userHome);
            library.register();
        }
        // The pools captured under the one-processor setup stay shut after the library registers
        // again.
        assertTrue(common.isTerminated() && shell.isShutdown());
    }

    /**
     * Recursive range sum. Ranges of at most 1,000 are summed directly; otherwise the lower half
     * is submitted to the current fork-join pool and the upper half computed here. For example,
     * (0, 20000) forks (0, 10000) and recurses on (10000, 20000).
     */
    private static int sum(int from, int to) {
        if (to - from <= 1_000)
            return IntStream.range(from, to).sum();
        var first = _HandlerNutThread.inForkJoinPool().submit(() -> sum(from, (from + to) / 2));
        return sum((from + to) / 2, to) + first.join();
    }

    @Test
    void awaitEndsOnceItsFlagIsSetOrTimesOut() {
        var flag = new NutAtomicBoolean();
        new NutThread(() -> {
            NutThread.sleep(50);
            flag.setTrue();
        }).start();
        // The flag is set after a 50 ms sleep, well within the five seconds, so until returns
        // normally.
        Awaitility.await(new _IAssertionService() {}).until(flag::isTrue, Duration.ofSeconds(5));
        // A condition that never holds makes until fail with AssertionFailedError once the 100 ms
        // limit passes.
        assertThrows(AssertionFailedError.class,
                () -> Awaitility.await(new _IAssertionService() {}).until(() -> false, Duration.ofMillis(100)));
    }
}
