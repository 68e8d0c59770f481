/*
 * Shell service contract: implementations supply the OS-specific parts (OS name, file-name rules,
 * composite command parsing, killing processes). The defaults build process builders seeded from
 * the environment and keep scripts under the Path.ofNutApp directory. They also run throwaway
 * scripts to completion and then delete them, and expose system properties and environment
 * lookups. Nut-prefixed properties can be lifted into a global service. Script helpers share that
 * directory through Path.ofNutApp, so createScript, executeScript and deleteScript must be called
 * with the same script name.
 */
package nut.java.portable.lib.common.shell.core;

import nut.java.portable.lib.common.core._ISpinAble;
import nut.java.portable.lib.common.core._ISpinInstruction;
import nut.java.portable.lib.common.function.StringPredicateBuilder;
import nut.java.portable.lib.common.global._HandlerGlobal;
import nut.java.portable.lib.common.global.core._ConcreteGlobalService;
import nut.java.portable.lib.common.global.core._IGlobalService;
import nut.java.portable.lib.common.handler._HandlerBoolean;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core.FileOptions;
import nut.java.portable.lib.common.io.core.JavaEnvironments;
import nut.java.portable.lib.common.io.core.JavaProperties;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core.StandardOpenOption;
import nut.java.portable.lib.common.io.core._IIORepo;
import nut.java.portable.lib.common.io.core._IInReader;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.meta.GlobalPropertyMetadata;
import nut.java.portable.lib.common.placeholder.DefaultPHContext;
import nut.java.portable.lib.common.placeholder.PH;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.spin.SpinInstructions;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.lib.common.util.stream.JoinRow;
import nut.java.portable.lib.common.util.stream.JoinStream;
import nut.java.portable.lib.common.util.uuid.UUID;
import nut.java.portable.reflect.common.GlobalPropertyDescription;
import nut.java.portable.reflect.common.GlobalPropertyOverride;
import nut.java.portable.reflect.common.IncompleteCoverage;

public interface _IShellService extends _ISpinAble {

    /**
     * Read through keepDisposableScripts; when the global property is unset it counts as false and
     * disposable scripts are deleted.
     */
    @GlobalPropertyOverride
    @GlobalPropertyDescription("Keep disposable scripts and avoid instant deletion after execution.")
    final static GlobalPropertyMetadata<Boolean> KEEP_DISPOSABLE_SCRIPTS = GlobalPropertyMetadata.of(Clazz.ofLazy(Boolean.class), "nut.java.portable.lib.common.keep.disposable.scripts");

    String os();

    String illegalFileNameCharacters();

    Pattern illegalFileNameCharactersPattern();

    _IList<_IProcessBuilder> newCompositeProcessBuilder(String composite, _IReadOption... options);

    String toCompositeProcessBuilderString(_IProcessBuilder builder, _IWriteOption... options);

    _IProcessBuilder toShellProcessBuilder(_IProcessBuilder builder, _IWriteOption... options);

    void openFileManager(Path path);

    void killProcess(String name, _IKillOption... options);

    default boolean deployPython() {
        return true;
    }

    /**
     * Instructions run in array order against one builder, so later ones see and may override
     * earlier changes; with no arguments the result equals emptyProcessBuilder().
     */
    default _IProcessBuilder newProcessBuilder(_IProcessBuilder._IInstruction... processBuilders) {
        _IProcessBuilder builder = emptyProcessBuilder();
        for (_IProcessBuilder._IInstruction processBuilder : processBuilders) {
            processBuilder.perform(builder);
        }
        return builder;
    }

    /**
     * Every builder from this service starts with the environment entries copied by
     * loadEnvironment.
     */
    default @IncompleteCoverage _IProcessBuilder emptyProcessBuilder() {
        return loadEnvironment(new _ConcreteProcessBuilder());
    }

    default boolean existsScript(String scriptName) {
        return _HandlerIO.repo().exists(Path.ofNutApp(scriptName));
    }

    /**
     * Returns false without touching the file when it exists and override is false. CREATE plus
     * TRUNCATE_EXISTING makes a shorter new script fully replace a longer old one instead of
     * leaving its tail. Only the writer is closed here; the reader stays open.
     */
    default @IncompleteCoverage boolean createScript(String scriptName, _IInReader in, boolean override) {
        Path nut = Path.ofNutApp();
        _IIORepo repo = _HandlerIO.repo();
        repo.createDirectoriesIfNotExists(nut);
        nut = nut.join(scriptName);
        if (!override && repo.exists(nut)) {
            return false;
        }
        try (_IOutWriter ps = repo.newFileOutWriter(FileOptions.of(nut, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING))) {
            in.transferTo(ps);
        }
        return true;
    }

    default boolean createScript(String scriptName, String script, boolean override) {
        return this.createScript(scriptName, _HandlerIO.factory().newStringInReader(script), override);
    }

    /**
     * Placeholders in script are resolved from args before the text is written.
     */
    default boolean createScript(String scriptName, String script, _IMap<String, String> args, boolean override) {
        return this.createScript(scriptName, PH.fromString(script).toString(new DefaultPHContext(args)), override);
    }

    /**
     * The command is [executable?, script path, arguments...]. For example executable "python",
     * script "a.py" and arguments ["x"] give ["python", <nut app dir>/a.py, "x"]. A null
     * executable leaves the script path as the program to run.
     */
    default _IProcess executeScript(String executable, String scriptName, _IList<String> scriptArguments) {
        _IProcessBuilder builder = emptyProcessBuilder();
        if (executable != null) {
            builder.command().add(executable);
        }
        builder.command().add(Path.ofNutApp(scriptName).toString());
        builder.command().addAll(scriptArguments);
        return builder.start();
    }

    default _IProcess executeScript(String executable, String scriptName) {
        return executeScript(executable, scriptName, _HandlerCollection.emptyList());
    }

    /**
     * scriptName is a format pattern that receives a random UUID, so concurrent calls get distinct
     * file names. The call blocks until the process has ended and returns the finished process.
     */
    default @IncompleteCoverage _IProcess executeDisposableScript(String executable, String scriptName, String script) {
        scriptName = _HandlerString.format(scriptName, UUID.randomUuid());
        _IProcess process;
        try {
            createScript(scriptName, script, false);
            process = executeScript(executable, scriptName);
            // The spin instruction stops spinning or parking once the process is dead; the loop
            // re-checks isAlive after each trySpin.
            _ISpinInstruction spin = spinning(SpinInstructions.spinningUnless(process::isDead), SpinInstructions.parkingUnless(process::isDead));
            while (process.isAlive()) {
                spin.trySpin(null);
            }
        } finally {
            if (!keepDisposableScripts()) {
                deleteScript(scriptName);
            }
        }
        return process;
    }

    default void startProcess(Path path) {
        emptyProcessBuilder().command(path.toString()).start();
    }

    /**
     * Builds (key, value) rows from the system properties and keeps those passing
     * StringPredicateBuilder.startsWithNut(); collecting into a set drops duplicate rows. With no
     * rows no service is created and the result is empty. Otherwise each row becomes a string
     * entry of one YAML object backing the global service.
     */
    default Optional<_IGlobalService> loadGlobalProperties() {
        JavaProperties properties = properties();
        _ISet<JoinRow<String, String>> rows = properties.entrySet().stream().box(JoinStream.inner(_L_IEntry::getValue))
                .map(_L_IEntry::key).mapToString().mapToStringRight()
                .filter(StringPredicateBuilder.startsWithNut())
                .mapToRow().collect(Collectors.toSet());
        if (rows.isEmpty()) {
            return Optional.empty();
        }
        _IYAMLObject root = _HandlerSObject.factory().newYamlRoot().putObject(true);
        for (JoinRow<String, String> pair : rows) {
            root.putString(pair.left(), pair.right());
        }
        return Optional.of(new _ConcreteGlobalService(root));
    }

    /**
     * Mutates the given builder's environment in place and returns the same instance, which lets
     * emptyProcessBuilder chain it.
     */
    default _IProcessBuilder loadEnvironment(_IProcessBuilder builder) {
        environment().forEachNut(builder.environment()::put);
        return builder;
    }

    default JavaEnvironments environment() {
        return JavaEnvironments.instance();
    }

    default JavaProperties properties() {
        return JavaProperties.instance();
    }

    default String findEnvironment(String name) {
        return environment().find(name);
    }

    /**
     * properties().put yields the prior value, so this returns the old entry converted with
     * _HandlerObject.toString.
     */
    default String putProperty(String key, String value) {
        return _HandlerObject.toString(properties().put(key, value));
    }

    default String findProperty(String key) {
        return _HandlerObject.toString(properties().find(key));
    }

    /**
     * def is used only when the key is absent; the result is still converted to a string.
     */
    default String findProperty(String key, String def) {
        return _HandlerObject.toString(properties().findOrDefault(key, def));
    }

    default String removeProperty(String key) {
        return _HandlerObject.toString(properties().remove(key));
    }

    default void deleteScript(String scriptName) {
        _HandlerIO.repo().delete(Path.ofNutApp(scriptName));
    }

    /**
     * A missing global property falls back to false, so deletion is the default.
     */
    default boolean keepDisposableScripts() {
        return _HandlerGlobal.service().findProperty(KEEP_DISPOSABLE_SCRIPTS).orElse(_HandlerBoolean.FALSE);
    }

    default String pythonExecutable() {
        return "python";
    }

    default String userLanguage() {
        return findProperty("user.language");
    }

    default String userName() {
        return findProperty("user.name");
    }

    default String userRegion() {
        return findProperty("user.region");
    }

    default String userTimezone() {
        return findProperty("user.timezone");
    }

    /**
     * Each match of the implementation's illegal-character pattern in fileName is replaced with
     * replacement.
     */
    default String replaceIllegalFileNameCharacters(String fileName, String replacement) {
        return illegalFileNameCharactersPattern().matcher(fileName).replaceAll(replacement);
    }

}
