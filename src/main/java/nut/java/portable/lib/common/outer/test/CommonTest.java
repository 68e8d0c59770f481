/*
 * Serves as an abstract base for test libraries that load resources, properties and reflection
 * data from the test resource repository. Test and main class path entries and properties are
 * merged into audit stores, and resourcesTest and propertiesTest compare against those stores.
 * register runs the library registration, then checks that every child declares an app name and
 * version. It also checks that this library's app name equals the last segment of the app path.
 * Java properties and environment entries declared by annotations on the concrete class are
 * written into, and removed from, the shell service.
 */
package nut.java.portable.lib.common.outer.test;

import nut.java.portable.lib.common.io.JavaEnvironment;
import nut.java.portable.lib.common.io.JavaProperty;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core.Properties;
import nut.java.portable.lib.common.io.core.PropertiesPool;
import nut.java.portable.lib.common.io.core._IFileSystem;
import nut.java.portable.lib.common.io.filesystem.ClassPathFileSystem;
import nut.java.portable.lib.common.library.Registration;
import nut.java.portable.lib.common.library._ILibrary;
import nut.java.portable.lib.common.outer.io.resource.TestResourceRepo;
import nut.java.portable.lib.common.outer.library.CommonLibrary;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.shell.handler._HandlerShell;

@Registration(Registration.Mode.CACHE)
public abstract class CommonTest
        extends CommonLibrary
        implements _ITestService {

    @Override
    public void register() {
        super.register();
        for (_ILibrary child : children()) {
            assertThat(child.appName(), isNotNull());
            assertThat(child.appVersion(), isNotNull());
        }
        assertThat(appName(), is(Path.ofNutApp().last()));
    }

    @Override
    public boolean ioGlobalProperties() {
        return false;
    }

    @Override
    public void loadResources() {
        loadLibraryResources(TestResourceRepo.instance());
        loadResources(TestResourceRepo.instance());
        // TEST is merged before MAIN with PREFER_OLD, so where both hold the same path the test
        // entry stays. NO_CONTENT records the entries in AUDIT without copying file contents.
        ClassPathFileSystem.AUDIT.merge(
                ClassPathFileSystem.TEST,
                ClassPathFileSystem.TEST.pathEmpty(),
                _IFileSystem.MergeStrategy.PREFER_OLD,
                _IFileSystem.TransferStrategy.NO_CONTENT
        );
        ClassPathFileSystem.AUDIT.merge(
                ClassPathFileSystem.MAIN,
                ClassPathFileSystem.MAIN.pathEmpty(),
                _IFileSystem.MergeStrategy.PREFER_OLD,
                _IFileSystem.TransferStrategy.NO_CONTENT
        );
    }

    @Override
    public void loadProperties() {
        loadProperties(TestResourceRepo.instance());
        // The order matches the resource merge: under PREFER_OLD a test property wins over a main
        // property with the same key.
        PropertiesPool.AUDIT.merge(PropertiesPool.TEST, Properties.MergeStrategy.PREFER_OLD);
        PropertiesPool.AUDIT.merge(PropertiesPool.MAIN, Properties.MergeStrategy.PREFER_OLD);
    }

    @Override
    public void loadReflection() {
        loadReflection(TestResourceRepo.instance());
    }

    @Override
    public void unloadResources() {
        unloadResources(TestResourceRepo.instance());
        // AUDIT is emptied after the repository resources are unloaded, so the next load starts
        // from a fresh audit store.
        ClassPathFileSystem.AUDIT.clear();
    }

    @Override
    public void unloadProperties() {
        unloadProperties(TestResourceRepo.instance());
        PropertiesPool.AUDIT.clear();
    }

    @Override
    public void registerJavaProperties() {
        // Annotations are read from the runtime class, so each concrete subclass declares its own
        // JavaProperty entries; each key and value is put into the shell's properties.
        for (JavaProperty property : Clazz.from(this).findAnnotationsByType(Clazz.of(JavaProperty.class))) {
            _HandlerShell.service().properties().put(property.key(), property.value());
        }
    }

    @Override
    public void registerJavaEnvironment() {
        for (JavaEnvironment environment : Clazz.from(this).findAnnotationsByType(Clazz.of(JavaEnvironment.class))) {
            _HandlerShell.service().environment().put(environment.key(), environment.value());
        }
    }

    @Override
    public void unregisterJavaEnvironment() {
        for (JavaEnvironment environment : Clazz.from(this).findAnnotationsByType(Clazz.of(JavaEnvironment.class))) {
            // Removal goes by key only, so a value set for the same key by anything else is
            // removed too.
            _HandlerShell.service().environment().remove(environment.key());
        }
    }

    @Override
    public void unregisterJavaProperties() {
        for (JavaProperty property : Clazz.from(this).findAnnotationsByType(Clazz.of(JavaProperty.class))) {
            _HandlerShell.service().properties().remove(property.key());
        }
    }

}
