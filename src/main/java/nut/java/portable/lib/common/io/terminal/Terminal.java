/*
 * Level-aware writer bound to the process console. Ordinary output goes to System.out, and levels
 * at or below ERROR_LEVEL that pass isTriggeringLevel go to System.err. Both use the default
 * charset, and a single lazily created instance is shared through instance().
 */
package nut.java.portable.lib.common.io.terminal;

import java.io.OutputStreamWriter;
import java.io.Writer;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.io.core.Charset;
import nut.java.portable.lib.common.io.core.CommonLevelOutWriter;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerOut;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.Singleton;

@API
@Singleton
public class Terminal extends CommonLevelOutWriter
{
    private static Terminal instance;

    private int level;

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

    private Terminal()
    {
        // Starts at INFO_LEVEL, the same starting level as the other terminal writers.
        level = _L_HandlerOut.INFO_LEVEL;
    }

    public static Terminal instance()
    {
        if (instance == null)
        {
            instance = new Terminal();
        }
        return instance;
    }

    @Override
    public _L_IOutWriter._IDirective transform(final _L_IOutWriter._IDirective directive)
    {
        return directive;
    }

    @Override
    public _IACABox<Writer> box(Writer writer)
    {
        // Boxed with FLUSHER rather than ofClose, unlike FileTerminal, because the writer wraps
        // the process streams.
        return _IACABox.of(writer, FLUSHER);
    }

    @Override
    public Writer unbox()
    {
        // A new OutputStreamWriter wraps System.out on each call, encoding with the default
        // charset.
        return new OutputStreamWriter(System.out, Charset.defaultCharset().unbox());
    }

    @Override
    public Writer unbox(final int level)
    {
        // System.err is chosen only for levels at or below ERROR_LEVEL that isTriggeringLevel
        // accepts; any other level goes to super.unbox.
        if (level <= _L_HandlerOut.ERROR_LEVEL)
        {
            if (isTriggeringLevel(level))
            {
                return new OutputStreamWriter(System.err, Charset.defaultCharset().unbox());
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
