/*
 * Provides one shared resource repository backed by the test class-path file system and the test
 * properties pool.
 */
package nut.java.portable.lib.common.outer.io.resource;

import nut.java.portable.lib.common.io.core.PropertiesPool;
import nut.java.portable.lib.common.io.filesystem.ClassPathFileSystem;
import nut.java.portable.lib.common.io.resource.core._ConcreteResourceRepo;
import nut.java.portable.reflect.common.Singleton;

@Singleton
public class TestResourceRepo extends _ConcreteResourceRepo {

    private static TestResourceRepo instance;

    private TestResourceRepo() {
        super(ClassPathFileSystem.TEST, PropertiesPool.TEST);
    }

    /**
     * Built on the first call; every later call returns that same instance.
     */
    public static TestResourceRepo instance() {
        if (instance == null) {
            instance = new TestResourceRepo();
        }
        return instance;
    }

}
