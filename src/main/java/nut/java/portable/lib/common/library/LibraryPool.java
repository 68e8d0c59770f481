package nut.java.portable.lib.common.library;

import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.map.core.LinkedHashMap;

/**
 * The libraries being registered, each with the {@link Step} it has reached.
 */
public class LibraryPool extends LinkedHashMap<_ILibrary, Step> {

    private static LibraryPool instance;

    public static LibraryPool instance() {
        if (instance == null) {
            instance = new LibraryPool();
        }
        return instance;
    }

    private LibraryPool() {
    }

    /**
     * @return the mode of the first library in the pool that is annotated with {@link Registration}, else DEFAULT
     */
    public Registration.Mode computeRegistrationMode() {
        for (_ILibrary library : keySet()) {
            Registration registration = Clazz.from(library).annotation(Clazz.of(Registration.class));
            if (registration != null) {
                return registration.value();
            }
        }
        return Registration.Mode.DEFAULT;
    }

    /**
     * @return the app name of the root library, the first one that started to register
     */
    public String appName() {
        return keySet().iterator().next().appName();
    }
}
