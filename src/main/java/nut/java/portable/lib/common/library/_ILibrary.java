/*
 * Contract for one library in a tree of libraries. Each library has a state, a root and child
 * lists, and it declares register and unregister together with six numbered step hooks for each
 * direction. Its app name and version come from the two global properties declared here, and it
 * exposes its Registration phase and mode.
 */
package nut.java.portable.lib.common.library;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.meta.GlobalPropertyMetadata;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.collection.core._IList;

public interface _ILibrary {

    /**
     * Global property that holds the app name under this key; APP_VERSION below does the same for
     * the version.
     */
    GlobalPropertyMetadata<String> APP_NAME = GlobalPropertyMetadata.of(Clazz.ofLazy(String.class),
            "nut.java.portable.lib.common.app.name");

    GlobalPropertyMetadata<String> APP_VERSION = GlobalPropertyMetadata.of(Clazz.ofLazy(String.class),
            "nut.java.portable.lib.common.app.version");

    State getState();

    _ILibrary getRoot();

    void setState(State state);

    void setRoot(_ILibrary root);

    void run(String[] args);

    void register();

    void unregister();

    void registerStepOne();

    void registerStepTwo();

    void registerAppName();

    void registerAppVersion();

    void registerStepThree();

    void registerGlobalProperties();

    void registerStepFour();

    void registerStepFive();

    void registerStepSix();

    void unregisterStepOne();

    void unregisterStepTwo();

    void unregisterStepThree();

    void unregisterStepFour();

    void unregisterStepFive();

    void unregisterStepSix();

    String appName();

    String appVersion();

    Clazz<?> libraryClass();

    String libraryName();

    _IList<_ILibrary> children();

    _IList<_ILibrary> reverseChildren();

    void mainChildren(_IList<_ILibrary> children);

    void testChildren(_IList<_ILibrary> children);

    Registration.Phase phase();

    Registration.Mode mode();

    /**
     * @return whether the global properties are read from and saved to the app's folder on start
     */
    default boolean ioGlobalProperties() {
        // Defaults to true; an implementing library returns false to skip that file I/O.
        return true;
    }
}
