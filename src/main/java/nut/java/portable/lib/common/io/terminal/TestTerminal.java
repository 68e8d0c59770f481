/*
 * Level-aware writer that keeps output in memory so tests can inspect it through out() and err().
 * It routes the same way as Terminal: ordinary output goes to one buffer, and triggering levels at
 * or below ERROR_LEVEL go to the other. A single lazily created instance holds both buffers.
 */
package nut.java.portable.lib.common.io.terminal;

import java.io.CharArrayWriter;
import java.io.Writer;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.io.core.CommonLevelOutWriter;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerOut;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.Singleton;

@API
@Singleton
public class TestTerminal extends CommonLevelOutWriter
{
    private static TestTerminal instance;

    private int level;
    /**
     * Created once in the constructor and reused for the life of the singleton, so text piles up
     * across writes and across tests.
     */
    private final CharArrayWriter out;
    private final CharArrayWriter err;

    @Override
    public int getLevel()
    {
        return level;
    }

    @Override
    public void setLevel(int level)
    {
        this.level = level;
    }

    private TestTerminal()
    {
        level = _L_HandlerOut.INFO_LEVEL;
        out = new CharArrayWriter();
        err = new CharArrayWriter();
    }

    public static TestTerminal instance()
    {
        if (instance == null)
        {
            instance = new TestTerminal();
        }
        return instance;
    }

    /**
     * Hands out the live buffer itself, so a caller can read its text or reset it between checks.
     */
    public CharArrayWriter out()
    {
        return out;
    }

    public CharArrayWriter err()
    {
        return err;
    }

    @Override
    public _L_IOutWriter._IDirective transform(final _L_IOutWriter._IDirective directive)
    {
        return directive;
    }

    @Override
    public _IACABox<Writer> box(Writer writer)
    {
        // Boxed with FLUSHER, as in Terminal, so the buffers stay open for later writes and reads.
        return _IACABox.of(writer, FLUSHER);
    }

    @Override
    public Writer unbox()
    {
        // Every call returns the same buffer instead of a new writer, so all ordinary output lands
        // in one place.
        return out;
    }

    @Override
    public Writer unbox(final int level)
    {
        // Only triggering levels at or below ERROR_LEVEL are captured in err; every other level is
        // left to super.unbox.
        if (level <= _L_HandlerOut.ERROR_LEVEL)
        {
            if (isTriggeringLevel(level))
            {
                return err;
            }
        }
        return super.unbox(level);
    }

    @Override
    public void close()
    {
        _Handler.idle();
    }

    @Override
    public boolean isLevelShared()
    {
        return true;
    }
}
