/*
 * Level-aware writer that sends terminal output to files named by global properties. Ordinary
 * output goes to the stdout file. Levels at or below ERROR_LEVEL that pass isTriggeringLevel go to
 * the stderr file, and any other level is left to the parent class. If the matching property is
 * unset, output falls back to an APINullWriter. A single lazily created instance is handed out by
 * instance().
 */
package nut.java.portable.lib.common.io.terminal;

import java.io.Writer;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.global._HandlerGlobal;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.io.core.APINullWriter;
import nut.java.portable.lib.common.io.core.APIWriter;
import nut.java.portable.lib.common.io.core.CommonLevelOutWriter;
import nut.java.portable.lib.common.io.core.FileOptions;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core.PathUnaryOperatorBuilder;
import nut.java.portable.lib.common.io.core.StandardOpenOption;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerOut;
import nut.java.portable.lib.common.meta.GlobalPropertyMetadata;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.GlobalPropertyDescription;
import nut.java.portable.reflect.common.GlobalPropertyOverride;
import nut.java.portable.reflect.common.Singleton;

@API
@Singleton
public class FileTerminal extends CommonLevelOutWriter
{
    /**
     * Created on the first call to instance() and returned on every later call.
     */
    private static FileTerminal instance;

    /**
     * Global property holding the stdout target; a relative value is resolved against
     * Path::ofNutApp in redirectPath.
     */
    @GlobalPropertyOverride
    @GlobalPropertyDescription(value = "Define file where to write stdout")
    public static final GlobalPropertyMetadata<Path> STDOUT_FILE = GlobalPropertyMetadata.of(Clazz.ofLazy(Path.class), "nut.java.portable.lib.common.stdout.file");

    @GlobalPropertyOverride
    @GlobalPropertyDescription(value = "Define file where to write stderr")
    public static final GlobalPropertyMetadata<Path> STDERR_FILE = GlobalPropertyMetadata.of(Clazz.ofLazy(Path.class), "nut.java.portable.lib.common.stderr.file");

    /**
     * Starts at INFO_LEVEL and is read and written only through getLevel and setLevel.
     */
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

    private FileTerminal()
    {
        level = _L_HandlerOut.INFO_LEVEL;
    }

    public static FileTerminal instance()
    {
        if (instance == null)
        {
            instance = new FileTerminal();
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
        // Boxed with ofClose, because each unbox call opens a fresh file writer that must be
        // released after use.
        return _IACABox.ofClose(writer);
    }

    @Override
    public Writer unbox()
    {
        // Output with no explicit level is treated as INFO_LEVEL and therefore goes to the stdout
        // file.
        return redirectPath(_L_HandlerOut.INFO_LEVEL).map(this::toFileWriter).orElseGet(APINullWriter::new);
    }

    @Override
    public Writer unbox(final int level)
    {
        // Only levels at or below ERROR_LEVEL can go to the stderr file, and only when
        // isTriggeringLevel accepts them. Every other level goes to super.unbox.
        if (level <= _L_HandlerOut.ERROR_LEVEL)
        {
            if (isTriggeringLevel(level))
            {
                return redirectPath(level).map(this::toFileWriter).orElseGet(APINullWriter::new);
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

    protected Optional<Path> redirectPath(final int level)
    {
        // A level at or below ERROR_LEVEL selects STDERR_FILE and any higher level selects
        // STDOUT_FILE. The chosen value is made absolute against Path::ofNutApp.
        return _HandlerGlobal.service().findProperty(level <= _L_HandlerOut.ERROR_LEVEL ? STDERR_FILE : STDOUT_FILE)
                             .map(PathUnaryOperatorBuilder.toAbsolute(Path::ofNutApp));
    }

    protected Writer toFileWriter(final Path path)
    {
        // CREATE together with APPEND makes a missing file on first write and adds to an existing
        // one instead of truncating it.
        return new APIWriter(_HandlerIO.repo().newFileOutWriter(FileOptions.of(path, StandardOpenOption.CREATE, StandardOpenOption.APPEND)));
    }
}
