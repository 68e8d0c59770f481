/*
 * Windows cmd flavour of the shell service. It parses cmd text into process builders with
 * WindowsCmdCPBReader, renders builders back with WindowsCmdCPBWriter, kills processes through
 * taskkill, and wraps a rendered command in cmd /c.
 */
package nut.java.portable.lib.common.shell.windows;

import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.shell.core.StandardKillOption;
import nut.java.portable.lib.common.shell.core._IKillOption;
import nut.java.portable.lib.common.shell.core._IProcessBuilder;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

public class WindowsCmdShellService extends CommonWindowsShellService {

    @Override
    public _IList<_IProcessBuilder> newCompositeProcessBuilder(
            final String source,
            final _IReadOption ... options) {
        // The list starts with one empty builder, so an empty source yields a single empty
        // builder.
        final _IList<_IProcessBuilder> targets = _HandlerCollection.factory().newArrayList();
        final WindowsCmdCPBReader.Parameters parameters = new WindowsCmdCPBReader.Parameters(options);
        final WindowsCmdCPBReader reader = new WindowsCmdCPBReader(_HandlerString.factory().newStringIterator(source), parameters.isPlain());
        _IProcessBuilder target;
        targets.add(target = emptyProcessBuilder());
        while (reader.hasNext()) {
            final int flags = reader.parse(target, parameters);
            // An EXIT_OBJECT signal closes the current builder, and later tokens go into a fresh
            // one; a signal at the very end leaves an empty trailing builder.
            if (reader.containsSignal(flags, WindowsCmdCPBSignal.EXIT_OBJECT)) {
                targets.add(target = emptyProcessBuilder());
            }
        }
        return targets;
    }

    @Override
    public String toCompositeProcessBuilderString(
            final _IProcessBuilder source,
            final _IWriteOption ... options) {
        try (final _IOutWriter writer = _HandlerIO.factory().newStringOutWriter()) {
            new WindowsCmdCPBWriter(writer).write(source, new WindowsCmdCPBWriter.Parameters(options));
            // toString is taken inside the try, before try-with-resources closes the writer.
            return writer.toString();
        }
    }

    @Override
    public void killProcess(final String name, final _IKillOption ... options) {
        final _IList<String> command = _HandlerCollection.arrayListOf("taskkill", "/im", name);
        // Only FORCE is checked; any other option is ignored.
        if (_HandlerArray.contains(options, StandardKillOption.FORCE)) command.add("/f");
        // Blocks until taskkill ends and treats any error output as a failure.
        emptyProcessBuilder().command(command).start().waitFor().throwIfErrStreamNotEmpty();
    }

    @Override
    public _IProcessBuilder toShellProcessBuilder(final _IProcessBuilder source, final _IWriteOption ... options) {
        // The whole rendered line is passed as a single argument after /c, using the same write
        // options.
        return emptyProcessBuilder().command("cmd", "/c", toCompositeProcessBuilderString(source, options));
    }

}
