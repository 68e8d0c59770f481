/*
 * Installs test doubles in place of the common library's normal services and lists that library as
 * its only child. Step-one hooks register a synchronized level writer over the test terminal and a
 * resource repo over the audit class path, and they set the default locale to root. The step-four
 * hook reads the log level, file system and command collection from the root class. A shell
 * service is built only when a file system is present as well. The unregister hooks put back a
 * resource repo over the main class path and reset the terminal's captured streams.
 */
package nut.java.portable.lib.common.admin;

import nut.java.portable.lib.common.core.Locale;
import nut.java.portable.lib.common.global._HandlerGlobal;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.io.LogLevel;
import nut.java.portable.lib.common.io.core.PropertiesPool;
import nut.java.portable.lib.common.io.core._ConcreteIORepo;
import nut.java.portable.lib.common.io.core._IIORepo;
import nut.java.portable.lib.common.io.core._ILevelOutWriter;
import nut.java.portable.lib.common.io.core._IPathContext;
import nut.java.portable.lib.common.io.filesystem.ClassPathFileSystem;
import nut.java.portable.lib.common.io.filesystem.InMemoryFileSystem;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.io.handler._HandlerOut;
import nut.java.portable.lib.common.io.resource.core._ConcreteResourceRepo;
import nut.java.portable.lib.common.io.resource.core._IResourceRepo;
import nut.java.portable.lib.common.io.resource.handler._HandlerResource;
import nut.java.portable.lib.common.io.terminal.TestTerminal;
import nut.java.portable.lib.common.library._ILibrary;
import nut.java.portable.lib.common.lite.io.core._L_IIORepo;
import nut.java.portable.lib.common.lite.io.core._L_ILevelOutWriter;
import nut.java.portable.lib.common.lite.io.resource._L_IResourceRepo;
import nut.java.portable.lib.common.outer.library.CommonLibrary;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.shell.core._IShellService;
import nut.java.portable.lib.common.shell.exception.NutShellException;
import nut.java.portable.lib.common.shell.memory.InMemoryBashShellService;
import nut.java.portable.lib.common.shell.memory.InMemoryCommandCollection;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.reflect.common.Library;
import nut.java.portable.reflect.common.Singleton;

@Library
@Singleton
public class JavaPortableLibCommonTestLibrary extends CommonLibrary {

    /**
     * Set on the first call to instance(); later calls return the same object.
     */
    private static JavaPortableLibCommonTestLibrary instance;

    /**
     * Private so that instance() is the only way to get an object.
     */
    private JavaPortableLibCommonTestLibrary() {
    }

    public static JavaPortableLibCommonTestLibrary instance() {
        if (instance == null) {
            instance = new JavaPortableLibCommonTestLibrary();
        }
        return instance;
    }

    @Override
    public void mainChildren(_IList<_ILibrary> children) {
        children.add(JavaPortableLibCommonLibrary.instance());
    }

    @Override
    public void registerStepOnePrerequisites() {
        // One writer object is passed for both the lite and the full writer interface, so a lookup
        // by either type is given the same writer.
        Clazz.ofInstance(
                _L_ILevelOutWriter.class,
                _ILevelOutWriter.class,
                _HandlerIO.factory().newSynchronizedLevelOutWriter(TestTerminal.instance())
        );
        // A root default keeps locale-sensitive formatting and case mapping from varying with the
        // host machine's locale.
        Locale.setDefault(Locale.ROOT);
    }

    @Override
    public void registerStepOneSpecifics() {
        // Audit class path plus audit properties pool; unregisterStepThreeSpecifics later replaces
        // this with a repo over the main class path.
        Clazz.ofInstance(
                _L_IResourceRepo.class,
                _IResourceRepo.class,
                new _ConcreteResourceRepo(ClassPathFileSystem.AUDIT, PropertiesPool.AUDIT)
        );
    }

    @Override
    public void loadGlobalProperties() {
        // Global properties are merged only when the repo finds some for the root class; an empty
        // result leaves the global service as it was.
        _HandlerResource.repo()
                .loadGlobalProperties(this.getRoot())
                .ifPresent(_HandlerGlobal.service()::mergeProperties);
    }

    @Override
    public void registerStepFourSpecifics() {
        // Uses the root class's LogLevel annotation, or 300 when there is none; with no
        // annotation, _HandlerOut.setLevel receives 300.
        Clazz.from(this.getRoot())
                .findAnnotation(Clazz.of(LogLevel.class))
                .map(LogLevel::value)
                .or(300)
                .ifPresent(_HandlerOut::setLevel);
        // The file system built from the root class's annotation is registered, and its shared
        // instance is read back; null skips every IO registration below.
        InMemoryFileSystem fileSystem = Clazz.ofInstance(
                InMemoryFileSystem.class,
                InMemoryFileSystem.fromAnnotation(this.getRoot())
        ).sharedInstance();
        if (fileSystem != null) {
            Clazz.ofInstance(
                    _L_IIORepo.class,
                    _IIORepo.class,
                    new _ConcreteIORepo(fileSystem)
            );
            // Placed after the IO repo registration, so _HandlerIO.repo() is read once the new
            // in-memory repo has been registered.
            Clazz.ofInstance(_IPathContext.class, _HandlerIO.repo());
            // A second, separately built file system is registered under the name "initial", apart
            // from the shared one used by the IO repo.
            Clazz.ofInstance("initial", InMemoryFileSystem.class, InMemoryFileSystem.fromAnnotation(this.getRoot()));
        }
        InMemoryCommandCollection commandCollection = Clazz.ofInstance(
                InMemoryCommandCollection.class,
                InMemoryCommandCollection.fromAnnotation(this.getRoot())
        ).sharedInstance();
        if (commandCollection != null) {
            // A command collection without a file system is rejected with a NutShellException
            // keyed "no.file.system" before any shell service is registered.
            if (fileSystem == null) {
                throw _HandlerException.newOptionInstance(NutShellException::new, "no.file.system");
            }
            Clazz.ofInstance(_IShellService.class, new InMemoryBashShellService(commandCollection));
            // As with the file system, a fresh collection is registered under "initial", separate
            // from the one the shell service uses.
            Clazz.ofInstance("initial", InMemoryCommandCollection.class, InMemoryCommandCollection.fromAnnotation(this.getRoot()));
        }
    }

    @Override
    public void unregisterStepThreeSpecifics() {
        // Unlike the step-one repo, this one is built over the main class path with no properties
        // pool.
        Clazz.ofInstance(
                _L_IResourceRepo.class,
                _IResourceRepo.class,
                new _ConcreteResourceRepo(ClassPathFileSystem.MAIN)
        );
    }

    @Override
    public void unregisterStepFiveSpecifics() {
        // Both captured streams are reset, so output from one run does not carry into the next.
        TestTerminal.instance().out().reset();
        TestTerminal.instance().err().reset();
    }

    @Override
    public void loadApiReflection() {
        // Resolves the opentest4j assertion failure class by name, with no compile-time reference
        // to it.
        Clazz.forName("org.opentest4j.AssertionFailedError");
    }

    /**
     * This hook and the two that follow only call _Handler.idle() and load nothing of their own.
     */
    @Override
    public void loadResources() {
        _Handler.idle();
    }

    @Override
    public void loadProperties() {
        _Handler.idle();
    }

    @Override
    public void loadReflection() {
        _Handler.idle();
    }
}
