package nut.java.portable.lib.common.io.core;

import java.util.HashMap;
import java.util.Map;

import nut.java.portable.lib.common.util.map.core.JavaMap;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.Singleton;

/**
 * The environment that the library's processes start with: the Java process's own, which a test may change.
 */
@API
@Singleton
public class JavaEnvironments extends JavaMap<String, String, Map<String, String>> {
    private static JavaEnvironments instance;

    private final Map<String, String> internalEnvironment = new HashMap<>(System.getenv());

    protected JavaEnvironments() {
    }

    public static JavaEnvironments instance() {
        if (instance == null) {
            instance = new JavaEnvironments();
        }
        return instance;
    }

    @Override
    protected Map<String, String> unbox() {
        return internalEnvironment;
    }
}
