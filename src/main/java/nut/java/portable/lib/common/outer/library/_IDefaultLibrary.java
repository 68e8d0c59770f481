/*
 * Supplies a default lifecycle for a library: run() registers it, executes its main consumer and
 * then unregisters it. Registration moves through six steps, each recorded per library in
 * LibraryPool and applied to children() before the library itself. Unregistration walks the
 * recorded step back down with reverseChildren() until the library is removed from the pool.
 * Between steps, register() switches the shared MAIN class-pool state, writes the app name and
 * version into the global properties and merges the global properties file. Step one also pairs
 * load and unload callbacks with the library's phase, and most other hooks do nothing by default.
 */
package nut.java.portable.lib.common.outer.library;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.global._HandlerGlobal;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.handler._HandlerErr;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.io.handler._HandlerOut;
import nut.java.portable.lib.common.io.resource.core._IResourceRepo;
import nut.java.portable.lib.common.io.resource.handler._HandlerResource;
import nut.java.portable.lib.common.library.LibraryPool;
import nut.java.portable.lib.common.library.Registration;
import nut.java.portable.lib.common.library.Step;
import nut.java.portable.lib.common.library._ILibrary;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * 
 * <h1>{@code Default Library}</h1>
 */
public interface _IDefaultLibrary extends _ILibrary {

    @Override
    default State getState() {
        // State lives in the MAIN Clazz pool, not in the library, so every library relying on
        // these defaults reads and writes the same state.
        return Clazz.pool(Clazz._IPool.Type.MAIN).getState();
    }

    @Override
    default _ILibrary getRoot() {
        return Clazz.of(_ILibrary.class).sharedInstance();
    }

    @Override
    default void setState(final State state) {
        Clazz.pool(Clazz._IPool.Type.MAIN).setState(state);
    }

    @Override
    default void setRoot(final _ILibrary root) {
        Clazz.ofInstance(_ILibrary.class, root);
    }

    default void registerPhase() {
        // Phase registration is keyed by library class and the current registration mode, and
        // unregisterPhase passes the same pair.
        Registration.PhasePool.instance().registerPhase(libraryClass(), mode());
    }

    default void unregisterPhase() {
        Registration.PhasePool.instance().unregisterPhase(libraryClass(), mode());
    }

    /**
     * Hook that receives the default resource names before loading; implementors may add or remove
     * names, and the default leaves the list unchanged.
     */
    default void libraryResources(@AccessPoint final _IList<String> libraryResources) {
        _Handler.idle();
    }

    default void loadLibraryResources(final _IResourceRepo target) {
        // Six names are loaded for every library unless the hook removes them, and each remaining
        // name is passed to target together with this library.
        final _IList<String> libraryResources = _HandlerCollection.factory().newArrayList();
        libraryResources.add("artifact.properties");
        libraryResources.add("resources.txt");
        libraryResources.add("Library.classes.txt");
        libraryResources.add("Library.parameters.txt");
        libraryResources.add("Generated.classes.txt");
        libraryResources.add("Generated.parameters.txt");
        libraryResources(libraryResources);
        libraryResources.forEach(libraryResource -> target.loadResource(this, libraryResource));
    }

    default void loadResources(final _IResourceRepo target) {
        target.loadResources(this);
    }

    default void loadResources() {
        // The library-specific resource files go into the global resource repo before the repo's
        // general loadResources pass for this library.
        loadLibraryResources(_HandlerResource.repo());
        loadResources(_HandlerResource.repo());
    }

    default void loadProperties(final _IResourceRepo target) {
        target.loadProperties(this);
    }

    default void loadProperties() {
        loadProperties(_HandlerResource.repo());
    }

    default void loadReflection(final _IResourceRepo target) {
        // Snapshot refresh of the overflow pool is switched off while reflection data loads, then
        // one refresh is forced before normal refreshing resumes.
        Clazz.overflowPool().disableSnapshotRefresh();
        target.loadReflection(this);
        Clazz.overflowPool().forceSnapshotRefresh();
        Clazz.overflowPool().enableSnapshotRefresh();
    }

    default void loadReflection() {
        loadReflection(_HandlerResource.repo());
    }

    default void unloadResources(final _IResourceRepo target) {
        target.unloadResources();
    }

    default void unloadProperties(final _IResourceRepo target) {
        target.unloadProperties();
    }

    /**
     * This and the following hooks default to _Handler.idle(); register and unregister call them
     * at fixed points, so an override only supplies the work for its own step.
     */
    default void unloadApiReflection() {
        _Handler.idle();
    }

    default void unloadResources() {
        _Handler.idle();
    }

    default void unloadProperties() {
        _Handler.idle();
    }

    default void unloadReflection() {
        _Handler.idle();
    }

    default void registerStepOnePrerequisites() {
        _Handler.idle();
    }

    default void registerStepOneSpecifics() {
        _Handler.idle();
    }

    default void registerJavaProperties() {
        _Handler.idle();
    }

    default void registerJavaEnvironment() {
        _Handler.idle();
    }

    default void registerStepTwoSpecifics() {
        _Handler.idle();
    }

    default void loadGlobalProperties() {
        _Handler.idle();
    }

    default void registerStepThreeSpecifics() {
        _Handler.idle();
    }

    default void registerStepFourSpecifics() {
        _Handler.idle();
    }

    default void registerStepFiveSpecifics() {
        _Handler.idle();
    }

    default void registerStepSixSpecifics() {
        _Handler.idle();
    }

    default void unregisterStepOneSpecifics() {
        _Handler.idle();
    }

    default void unregisterStepTwoSpecifics() {
        _Handler.idle();
    }

    default void unregisterStepThreeSpecifics() {
        _Handler.idle();
    }

    default void unregisterStepFourSpecifics() {
        _Handler.idle();
    }

    default void unregisterStepFiveSpecifics() {
        _Handler.idle();
    }

    default void unregisterJavaEnvironment() {
        _Handler.idle();
    }

    default void unregisterJavaProperties() {
        _Handler.idle();
    }

    default void unregisterStepSixSpecifics() {
        _Handler.idle();
    }

    default void unregisterStepSixPostrequisites() {
        _Handler.idle();
    }

    default void loadApiReflection() {
        _Handler.idle();
    }

    default String nonExecutableMessage() {
        // Message of the exception that mainConsumer throws when a library has no entry point.
        return _HandlerString.format("%s is not a executable", appName());
    }

    default _IConsumer<String[]> mainConsumer() {
        // Default for non-executable libraries; run() catches this exception and writes its stack
        // trace to error output.
        throw new NutUnsupportedOperationException(nonExecutableMessage(), null);
    }

    @Override
    default void run(final String[] args) {
        // Called outside the try block, so an exception thrown during registration propagates and
        // unregister() is never reached.
        register();
        try {
            _HandlerOut.args(args);
            mainConsumer().perform(args);
        } catch (final Throwable t) {
            _HandlerErr.write(_IOutWriter.Directives.string(_HandlerException.toStackTrace(t)));
        }
        unregister();
    }

    @Override
    default void register() {
        // Step one runs before the root is set; Java properties and environment are registered
        // next, and only then is the state frozen to IMMUTABLE for step two.
        registerStepOne();

        setRoot(this);

        registerJavaProperties();
        registerJavaEnvironment();
        setState(State.IMMUTABLE);

        registerStepTwo();

        // App name and version enter the global properties before step three, whose
        // loadGlobalProperties hook runs after them.
        registerAppName();
        registerAppVersion();
        
        registerStepThree();

        registerGlobalProperties();
        // State is MUTABLE only around step four and goes back to IMMUTABLE for steps five and
        // six.
        setState(State.MUTABLE);
        registerStepFour();

        setState(State.IMMUTABLE);
        registerStepFive();

        registerStepSix();
    }

    @Override
    default void unregister() {
        // Undo methods are called in forward name order, but each one checks and lowers the
        // recorded step, so unregisterStepOne undoes SIX and unregisterStepSix undoes ONE.
        unregisterStepOne();
        unregisterStepTwo();

        // Set MUTABLE before the remaining undo steps run, and register() sets it again on the
        // next registration.
        setState(State.MUTABLE);
        unregisterStepThree();
        unregisterStepFour();
        unregisterStepFive();
        unregisterJavaEnvironment();
        unregisterJavaProperties();
        unregisterStepSix();
    }

    @Override
    default void registerStepOne() {
        // computeIfAbsent records ZERO for a library seen for the first time; any other recorded
        // step means step one already ran, so a library reached through several parents registers
        // only once.
        if (LibraryPool.instance().computeIfAbsent(this, l -> Step.ZERO) == Step.ZERO) {
            try {
                // Children complete the step before the library does its own work.
                children().forEachNut(_ILibrary::registerStepOne);
                registerStepOnePrerequisites();
                // Each phase entry pairs an unload callback with its load callback;
                // unregisterStepSix removes them by unload callback in reverse order.
                phase().register(mode(), this::unloadApiReflection, this::loadApiReflection);
                phase().register(mode(), this::unloadResources, this::loadResources);
                phase().register(mode(), this::unloadProperties, this::loadProperties);
                phase().register(mode(), this::unloadReflection, this::loadReflection);
                registerStepOneSpecifics();
            } finally {
                // The finally block records ONE even if a child or hook throws, so the step is not
                // retried and the next step's check still passes.
                LibraryPool.instance().put(this, Step.ONE);
            }
        }
    }

    @Override
    default void registerStepTwo() {
        // Same pattern as step one: the step runs only when the recorded step is ONE, and a
        // library absent from the pool also counts as ONE.
        if (LibraryPool.instance().findOrDefault(this, Step.ONE) == Step.ONE) {
            try {
                children().forEachNut(_ILibrary::registerStepTwo);
                registerStepTwoSpecifics();
            } finally {
                LibraryPool.instance().put(this, Step.TWO);
            }
        }
    }

    @Override
    default void registerAppName() {
        _HandlerGlobal.service().putProperty(APP_NAME, appName());
    }

    @Override
    default void registerAppVersion() {
        _HandlerGlobal.service().putProperty(APP_VERSION, appVersion());
    }

    @Override
    default void registerStepThree() {
        if (LibraryPool.instance().findOrDefault(this, Step.TWO) == Step.TWO) {
            try {
                children().forEachNut(_ILibrary::registerStepThree);
                loadGlobalProperties();
                registerStepThreeSpecifics();
            } finally {
                LibraryPool.instance().put(this, Step.THREE);
            }
        }
    }

    @Override
    default void registerGlobalProperties() {
        // Only when ioGlobalProperties() is true: the file is created if missing, file and global
        // service each merge the other's properties, and the combined result is saved back.
        if (ioGlobalProperties()) {
            _HandlerIO.repo().saveGlobalPropertiesIfNotExists();
            _HandlerIO.repo().loadGlobalProperties().ifPresent(file -> {
                file.mergeProperties(_HandlerGlobal.service());
                _HandlerGlobal.service().mergeProperties(file);
            });
            _HandlerIO.repo().saveGlobalProperties();
        }
    }

    @Override
    default void registerStepFour() {
        if (LibraryPool.instance().findOrDefault(this, Step.THREE) == Step.THREE) {
            try {
                children().forEachNut(_ILibrary::registerStepFour);
                registerStepFourSpecifics();
            } finally {
                LibraryPool.instance().put(this, Step.FOUR);
            }
        }
    }

    @Override
    default void registerStepFive() {
        if (LibraryPool.instance().findOrDefault(this, Step.FOUR) == Step.FOUR) {
            try {
                children().forEachNut(_ILibrary::registerStepFive);
                registerStepFiveSpecifics();
            } finally {
                LibraryPool.instance().put(this, Step.FIVE);
            }
        }
    }

    @Override
    default void registerStepSix() {
        if (LibraryPool.instance().findOrDefault(this, Step.FIVE) == Step.FIVE) {
            try {
                children().forEachNut(_ILibrary::registerStepSix);
                registerStepSixSpecifics();
                // Registering the phase with the pool is the last action of step six, after
                // children and specifics.
                registerPhase();
            } finally {
                LibraryPool.instance().put(this, Step.SIX);
            }
        }
    }

    @Override
    default void unregisterStepOne() {
        // Each undo expects the step its register counterpart left behind, SIX here, and lowers it
        // by one, so repeated or out-of-order calls do nothing.
        if (LibraryPool.instance().findOrDefault(this, Step.SIX) == Step.SIX) {
            try {
                // Children are undone in reverse of registration order, before the library's own
                // specifics.
                reverseChildren().forEachNut(_ILibrary::unregisterStepOne);
                unregisterStepOneSpecifics();
            } finally {
                LibraryPool.instance().put(this, Step.FIVE);
            }
        }
    }

    @Override
    default void unregisterStepTwo() {
        if (LibraryPool.instance().findOrDefault(this, Step.FIVE) == Step.FIVE) {
            try {
                reverseChildren().forEachNut(_ILibrary::unregisterStepTwo);
                unregisterStepTwoSpecifics();
            } finally {
                LibraryPool.instance().put(this, Step.FOUR);
            }
        }
    }

    @Override
    default void unregisterStepThree() {
        if (LibraryPool.instance().findOrDefault(this, Step.FOUR) == Step.FOUR) {
            try {
                reverseChildren().forEachNut(_ILibrary::unregisterStepThree);
                unregisterStepThreeSpecifics();
            } finally {
                LibraryPool.instance().put(this, Step.THREE);
            }
        }
    }

    @Override
    default void unregisterStepFour() {
        if (LibraryPool.instance().findOrDefault(this, Step.THREE) == Step.THREE) {
            try {
                reverseChildren().forEachNut(_ILibrary::unregisterStepFour);
                unregisterStepFourSpecifics();
            } finally {
                LibraryPool.instance().put(this, Step.TWO);
            }
        }
    }

    @Override
    default void unregisterStepFive() {
        if (LibraryPool.instance().findOrDefault(this, Step.TWO) == Step.TWO) {
            try {
                reverseChildren().forEachNut(_ILibrary::unregisterStepFive);
                unregisterStepFiveSpecifics();
            } finally {
                LibraryPool.instance().put(this, Step.ONE);
            }
        }
    }

    @Override
    default void unregisterStepSix() {
        if (LibraryPool.instance().findOrDefault(this, Step.ONE) == Step.ONE) {
            try {
                reverseChildren().forEachNut(_ILibrary::unregisterStepSix);
                unregisterStepSixSpecifics();
                // Phase callbacks are removed in reverse of their registration order in step one,
                // then the library's own phase entry is dropped.
                phase().unregister(this::unloadReflection);
                phase().unregister(this::unloadProperties);
                phase().unregister(this::unloadResources);
                phase().unregister(this::unloadApiReflection);
                unregisterStepSixPostrequisites();
                unregisterPhase();
            } finally {
                // Removing the entry lets a later registerStepOne start again from ZERO.
                LibraryPool.instance().remove(this);
            }
        }
    }

    @Override
    default String appName() {
        return _HandlerResource.findProperty(_HandlerString.format("%s.app.name", libraryName()));
    }

    @Override
    default String appVersion() {
        return _HandlerResource.findProperty(_HandlerString.format("%s.app.version", libraryName()));
    }

    @Override
    default Clazz<?> libraryClass() {
        return Clazz.from(this);
    }

    @Override
    default String libraryName() {
        // Example: a library whose class sits in package a.b.admin gets libraryName a.b, so
        // appName reads property a.b.app.name.
        return _HandlerString.replace(libraryClass().packageName(), ".admin", "");
    }

    @Override
    default _IList<_ILibrary> children() {
        final _IList<_ILibrary> children = _HandlerCollection.factory().newArrayList();
        // Main children are added first and test children after them, so test libraries register
        // after main ones and unregister before them.
        mainChildren(children);
        testChildren(children);
        return children;
    }

    @Override
    default _IList<_ILibrary> reverseChildren() {
        // Rebuilds the list through children() on every call and reverses it.
        return _HandlerCollection.reverse(children());
    }

    @Override
    default Registration.Phase phase() {
        return Registration.PhasePool.instance().computePhase(libraryClass());
    }

    @Override
    default Registration.Mode mode() {
        // Mode comes from LibraryPool rather than from the library, so all libraries use the
        // pool's current mode.
        return LibraryPool.instance().computeRegistrationMode();
    }

    @Override
    default void testChildren(final _IList<_ILibrary> children) {
        _Handler.idle();
    }

}
