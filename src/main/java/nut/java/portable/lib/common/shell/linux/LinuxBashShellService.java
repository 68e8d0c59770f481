/*
 * Implements the bash shell service on top of CommonLinuxShellService. It parses a command string
 * into a list of process builders, writes a process builder back out as a bash command line, wraps
 * that line in bash -c, and kills processes with pkill.
 */
package nut.java.portable.lib.common.shell.linux;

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

public class LinuxBashShellService extends CommonLinuxShellService {

  @Override
  public _IList<_IProcessBuilder> newCompositeProcessBuilder(String command, _IReadOption... options) {
    final _IList<_IProcessBuilder> targets = _HandlerCollection.factory().newArrayList();
    final LinuxBashCPBReader.Parameters parameters = new LinuxBashCPBReader.Parameters(options);
    final LinuxBashCPBReader reader = new LinuxBashCPBReader(
            _HandlerString.factory().newStringIterator(command),
            parameters.isPlain()
    );
    _IProcessBuilder target;
    int flags;

    // The list starts with one empty builder, so an empty command still yields one element.
    // Whenever a parse reports EXIT_OBJECT, a new builder is appended, so the last element can be
    // empty.
    targets.add(target = emptyProcessBuilder());

    while (reader.hasNext()) {
      flags = reader.parse(target, parameters);

      if (reader.containsSignal(flags, LinuxBashCPBSignal.EXIT_OBJECT)) {
        targets.add(target = emptyProcessBuilder());
      }
    }
    return targets;
  }

  @Override
  public String toCompositeProcessBuilderString(_IProcessBuilder processBuilder, _IWriteOption... options) {
    // The string is read before try-with-resources closes the writer.
    try (final _IOutWriter writer = _HandlerIO.factory().newStringOutWriter()) {
      new LinuxBashCPBWriter(writer).write(
              processBuilder, new LinuxBashCPBWriter.Parameters(options)
      );
      return writer.toString();
    }
  }

  @Override
  public _IProcessBuilder toShellProcessBuilder(_IProcessBuilder processBuilder, _IWriteOption... options) {
    return emptyProcessBuilder().command(
            "bash",
            "-c",
            toCompositeProcessBuilderString(processBuilder, options)
    );
  }

  @Override
  public void killProcess(String name, _IKillOption... options) {
    _IList<String> command = _HandlerCollection.arrayListOf("pkill", "-f", name);

    if (_HandlerArray.contains(options, StandardKillOption.FORCE)) {
      // FORCE inserts -9 right after pkill, giving pkill -9 -f name; -f makes pkill match against
      // the full command line.
      command.add(1, "-9");
    }
    emptyProcessBuilder().command(command).start().waitFor().throwIfErrReaderNotEmpty();
  }
}
