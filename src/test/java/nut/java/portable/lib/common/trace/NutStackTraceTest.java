/*
 * Checks reading stack traces from a throwable or a thread, cutting frames off the top, and
 * writing a cut trace back onto the throwable.
 */
package nut.java.portable.lib.common.trace;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.thread.core.NutThread;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class NutStackTraceTest extends LibraryTest {

    @Test
    void framesAreReadCutAndSetOnAThrowable() {
        Throwable e = new Throwable();
        NutStackTrace trace = NutStackTrace.fromThrowable(e);
        assertEquals("framesAreReadCutAndSetOnAThrowable", trace.first().methodName());
        // subList(1) drops the first frame, the test method itself, so the applied trace is one
        // frame shorter and starts at its caller.
        NutStackTrace cut = trace.subList(1);
        cut.apply(e);
        assertEquals(trace.size() - 1, e.getStackTrace().length);
        assertEquals(trace.find(1).unbox(), e.getStackTrace()[0]);
        assertEquals(trace.find(1), cut.first());
    }

    @Test
    void aThreadsTraceStartsAtItsCaller() {
        // Frames from the trace-reading code must not appear, so the test method comes first.
        assertEquals("aThreadsTraceStartsAtItsCaller", NutStackTrace.fromThread(NutThread.current()).first().methodName());
    }

    @Test
    void anotherThreadsTraceKeepsAllItsFrames() throws InterruptedException {
        Thread parked = new Thread(java.util.concurrent.locks.LockSupport::park);
        parked.start();
        while (parked.getState() != Thread.State.WAITING) Thread.onSpinWait();
        // For a thread other than the current one, no frames are cut, so the two counts match.
        assertEquals(parked.getStackTrace().length, NutStackTrace.fromThread(new NutThread(parked)).size());
        java.util.concurrent.locks.LockSupport.unpark(parked);
        parked.join();
    }
}
