/*
 * Resource repository over the file system passed to the parent IO repo. Loading a resource makes
 * sure its parent directories and its file exist, and unloading clears that file system.
 */
package nut.java.portable.lib.common.io.resource.core;

import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core.PropertiesPool;
import nut.java.portable.lib.common.io.core._ConcreteIORepo;
import nut.java.portable.lib.common.io.core._IFileSystem;
import nut.java.portable.reflect.common.API;

@API
public class _ConcreteResourceRepo extends _ConcreteIORepo implements _IResourceRepo
{
    public _ConcreteResourceRepo(final _IFileSystem fileSystem, final PropertiesPool propertiesPool)
    {
        super(fileSystem, propertiesPool);
    }

    public _ConcreteResourceRepo(final _IFileSystem fileSystem)
    {
        super(fileSystem);
    }

    @Override
    public void loadResource(final Path path)
    {
        // The parent directories are created before the file, because the file can only be created
        // inside them.
        fileSystem.createDirectories(path.parent());
        fileSystem.createFileIfNotExists(path);
    }

    @Override
    public void unloadResources()
    {
        fileSystem.clear();
    }
}
