/*
 * Windows shell service that parses command strings into process builders and renders process
 * builders back as PowerShell text. newCompositeProcessBuilder feeds the command through
 * WindowsPowerShellCPBReader into a current builder, and starts a new one whenever a parse result
 * carries EXIT_OBJECT. toShellProcessBuilder wraps the written string as the -Command argument of
 * powershell. killProcess runs Stop-Process by name.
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

/**
 * Implementation of the windows shell interface using powershell as a backend.
 */
public class WindowsPowerShellShellService extends CommonWindowsShellService {

    @Override
    public _IList<_IProcessBuilder> newCompositeProcessBuilder(String command, _IReadOption... options) {
        _IList<_IProcessBuilder> targets = _HandlerCollection.factory().newArrayList();

        WindowsPowerShellCPBReader.Parameters parameters = new WindowsPowerShellCPBReader.Parameters(options);

        WindowsPowerShellCPBReader reader = new WindowsPowerShellCPBReader(
                _HandlerString.factory().newStringIterator(command),
                parameters.isPlain()
        );

        _IProcessBuilder target;

        // The list starts with one empty builder, so if the reader has nothing to read the result
        // is a single empty builder.
        targets.add(target = emptyProcessBuilder());

        int flags;
        while (reader.hasNext()) {
            // Each parse call adds to the current target and returns signal flags for the step.
            flags = reader.parse(target, parameters);

            if (reader.containsSignal(flags, WindowsPowerShellCPBSignal.EXIT_OBJECT)) {
                // The new builder becomes the target for later tokens. A separator at the very end
                // therefore leaves an empty builder as the last element.
                targets.add(target = emptyProcessBuilder());
            }
        }

        return targets;
    }

    @Override
    public String toCompositeProcessBuilderString(_IProcessBuilder processBuilder, _IWriteOption... options) {
        // The return expression is evaluated before try-with-resources closes the writer, so the
        // text is captured first.
        try (_IOutWriter writer = _HandlerIO.factory().newStringOutWriter()) {
            new WindowsPowerShellCPBWriter(writer).write(processBuilder, new WindowsPowerShellCPBWriter.Parameters(options));

            return writer.toString();
        }
    }

    @Override
    public _IProcessBuilder toShellProcessBuilder(_IProcessBuilder processBuilder, _IWriteOption... options) {
        // The whole written command is passed as one argument after -Command.
        return emptyProcessBuilder().command(
                "powershell",
                "-Command",
                toCompositeProcessBuilderString(processBuilder, options)
        );
    }

    //-------------------------------------------------------------------------

    @Override
    public void killProcess(String name, _IKillOption... options) {
        // The name becomes a single-quoted literal with every ASCII or typographic single quote
        // doubled through "$0$0". For example O'Brien becomes 'O''Brien'.
        _IList<String> command = _HandlerCollection.arrayListOf(
                "powershell", "-Command",
                "Stop-Process",
                "-Name", "'" + name.replaceAll("['\u2018\u2019\u201A\u201B]", "$0$0") + "'"
        );

        // -Force is added only when FORCE is among the options.
        if (_HandlerArray.contains(options, StandardKillOption.FORCE)) {
            command.add("-Force");
        }

        // The call blocks until Stop-Process ends, and any output on the error stream becomes an
        // exception.
        emptyProcessBuilder()
                .command(command)
                .start()
                .waitFor()
                .throwIfErrReaderNotEmpty();
    }

}
