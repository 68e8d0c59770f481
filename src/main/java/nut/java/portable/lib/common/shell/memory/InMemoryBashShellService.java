/*
 * Stands in for a bash shell without launching anything: the process builders it hands out are
 * InMemoryProcessBuilder instances that answer from the shared InMemoryCommandCollection, and
 * file-manager and kill requests are only printed through _HandlerOut. Parsing and rendering of
 * bash command text go to a private LinuxBashShellService. That delegate's emptyProcessBuilder is
 * redirected back here, so builders produced by its parsing are in-memory ones too. Every builder
 * depends on the collection passed to the constructor, which the service holds for its lifetime.
 */
package nut.java.portable.lib.common.shell.memory;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.handler._HandlerOut;
import nut.java.portable.lib.common.shell.core._IKillOption;
import nut.java.portable.lib.common.shell.core._IProcessBuilder;
import nut.java.portable.lib.common.shell.core._IShellService;
import nut.java.portable.lib.common.shell.linux.LinuxBashShellService;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.outer.string._HandlerStringFull;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.reflect.common.IncompleteCoverage;

public class InMemoryBashShellService extends _Object implements _IShellService {

    protected static final String ILLEGAL_FILE_NAME_CHARACTERS = "/:";
    /**
     * Puts the characters inside a regex character class, so the constant must not gain characters
     * that are special inside brackets, such as ']', '\' or a leading '^'. With "/:" the pattern
     * matches one slash or one colon.
     */
    protected static final Pattern ILLEGAL_FILE_NAME_CHARACTERS_PATTERN = Pattern.compile("[" + ILLEGAL_FILE_NAME_CHARACTERS + "]");

    private final InMemoryCommandCollection commandCollection;
    private final LinuxBashShellService linuxBashShellService;

    public InMemoryBashShellService(final InMemoryCommandCollection commandCollection) {
        this.commandCollection = commandCollection;
        // Overriding emptyProcessBuilder makes the delegate create its builders through this
        // service, so newCompositeProcessBuilder returns in-memory builders rather than the
        // delegate's own kind.
        this.linuxBashShellService = new LinuxBashShellService() {
            @IncompleteCoverage
            @Override
            public _IProcessBuilder emptyProcessBuilder() {
                return InMemoryBashShellService.this.emptyProcessBuilder();
            }
        };
    }

    @Override
    public void openFileManager(final Path path) {
        // Only logs the request; no file manager is opened.
        _HandlerOut.writeln(_IOutWriter.Directives.stringFormat("openFileManager(path='%s')", path));
    }

    @Override
    public void killProcess(final String name, final _IKillOption ... options) {
        // The options are joined with commas in the log line; no process is affected.
        _HandlerOut.writeln(_IOutWriter.Directives.stringFormat("killProcess(name='%s',options='%s')", name, _HandlerStringFull.joinComma(options)));
    }

    @Override
    public _IProcessBuilder emptyProcessBuilder() {
        // Each call builds a fresh builder over the same command collection, then passes it
        // through loadEnvironment before returning it.
        final _IProcessBuilder processBuilder = new InMemoryProcessBuilder(commandCollection);
        return loadEnvironment(processBuilder);
    }

    @Override
    public String os() {
        return "memory";
    }

    @Override
    public String illegalFileNameCharacters() {
        return ILLEGAL_FILE_NAME_CHARACTERS;
    }

    @Override
    public Pattern illegalFileNameCharactersPattern() {
        return ILLEGAL_FILE_NAME_CHARACTERS_PATTERN;
    }

    @Override
    public _IList<_IProcessBuilder> newCompositeProcessBuilder(final String source, final _IReadOption ... options) {
        // Bash syntax is parsed by the Linux delegate, which yields in-memory builders because of
        // the override in the constructor.
        return linuxBashShellService.newCompositeProcessBuilder(source, options);
    }

    @Override
    public String toCompositeProcessBuilderString(final _IProcessBuilder source, final _IWriteOption ... options) {
        return linuxBashShellService.toCompositeProcessBuilderString(source, options);
    }

    @Override
    public _IProcessBuilder toShellProcessBuilder(final _IProcessBuilder source, final _IWriteOption ... options) {
        return linuxBashShellService.toShellProcessBuilder(source, options);
    }

    @Override
    public String userName() {
        // A fixed name, independent of the user actually running the program.
        return "jdoe";
    }

}
