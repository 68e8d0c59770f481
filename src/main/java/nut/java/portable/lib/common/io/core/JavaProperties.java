/*
 * Exposes the JVM's system properties as a String-to-String map. A single instance is created on
 * first request, and unbox hands the JavaMap base the object from System.getProperties(), passed
 * through _HandlerObject.cast.
 */
package nut.java.portable.lib.common.io.core;

import java.util.Map;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.util.map.core.JavaMap;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.Singleton;

/**
 * The Java system properties, as a map that reads and writes them.
 */
@API
@Singleton
public class JavaProperties extends JavaMap<String, String, Map<String, String>> {
    private static JavaProperties instance;

    protected JavaProperties() {
    }

    /**
     * The instance is built on the first call and reused for every later one.
     */
    public static JavaProperties instance() {
        if (instance == null) {
            instance = new JavaProperties();
        }
        return instance;
    }

    @Override
    protected Map<String, String> unbox() {
        return _HandlerObject.cast(System.getProperties());
    }
}
