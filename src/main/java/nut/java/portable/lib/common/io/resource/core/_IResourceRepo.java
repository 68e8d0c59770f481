/*
 * Default methods that turn resource names into paths of the underlying IO repo and read them as
 * strings, lines, bytes, streams, readers or files. They also load per-library metadata. A
 * library's resources sit under its name with dots turned into slashes, and libraryResources walks
 * that directory. The loaders then filter its files by name: files matching the locale pattern go
 * to property loading, lines of .classes.txt files go to Clazz.forName, and lines of
 * .parameters.txt files fill the Parameter pool. Implementors supply loadResource(Path) and
 * unloadResources; everything else builds on pathOf, exists, lines and the file factories
 * inherited from the parent interfaces.
 */
package nut.java.portable.lib.common.io.resource.core;

import nut.java.portable.lib.common.function.StringPredicateBuilder;
import nut.java.portable.lib.common.global.core.NullGlobalProperties;
import nut.java.portable.lib.common.global.core.PathGlobalProperties;
import nut.java.portable.lib.common.global.core.StringGlobalProperties;
import nut.java.portable.lib.common.global.core._ConcreteGlobalService;
import nut.java.portable.lib.common.global.core._IGlobalService;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core.Charset;
import nut.java.portable.lib.common.io.core.FileOptions;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core._IFile;
import nut.java.portable.lib.common.io.core._IFileSystem;
import nut.java.portable.lib.common.io.core._IIORepo;
import nut.java.portable.lib.common.io.core._IInReader;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.library._ILibrary;
import nut.java.portable.lib.common.lite.io.resource._L_IResourceRepo;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerString;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.reflect.Parameter;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.lib.common.util.stream.Stream;

public interface _IResourceRepo extends _IIORepo, _L_IResourceRepo
{
    void loadResource(final Path path);

    void unloadResources();

    default void loadResources(final _ILibrary library)
    {
        // For library name "a.b", this reads "a/b" joined with "resources.txt" and skips blank
        // lines. Each remaining line goes to loadResource(String), so it is resolved as a full
        // resource name, not relative to the library directory.
        lines(FileOptions.of(pathOf(toResourceName(library.libraryName())).join("resources.txt"))).filter(_L_HandlerString::nonBlank)
                                                                                                  .forEachNut(this::loadResource);
    }

    default void loadResource(final _ILibrary library, final String name)
    {
        loadResource(pathOf(toResourceName(library.libraryName())).join(name));
    }

    default void loadResource(final String name)
    {
        loadResource(pathOf(name));
    }

    default String resourceAsString(final String name, final Charset charset)
    {
        return readString(FileOptions.of(pathOf(name)).setCharset(charset));
    }

    default Stream<String> linesFromResource(final String name)
    {
        return linesFromResource(name, Charset.defaultCharset());
    }

    default Stream<String> linesFromResource(final String name, final Charset charset)
    {
        return lines(FileOptions.of(pathOf(name)).setCharset(charset));
    }

    default _IList<String> readAllLinesFromResource(final String name)
    {
        return readAllLinesFromResource(name, Charset.defaultCharset());
    }

    default _IList<String> readAllLinesFromResource(final String name, final Charset charset)
    {
        return readAllLines(FileOptions.of(pathOf(name)).setCharset(charset));
    }

    default Optional<_IGlobalService> loadGlobalProperties(final Object annotatedElement)
    {
        // All three annotations are looked up on the same element before any of them is checked.
        final NullGlobalProperties nullGlobalProperties = Clazz.from(annotatedElement).annotation(Clazz.of(NullGlobalProperties.class));
        final StringGlobalProperties stringGlobalProperties = Clazz.from(annotatedElement).annotation(Clazz.of(StringGlobalProperties.class));
        final PathGlobalProperties pathGlobalProperties = Clazz.from(annotatedElement).annotation(Clazz.of(PathGlobalProperties.class));
        // NullGlobalProperties wins over the other two and always yields empty. Otherwise inline
        // YAML text beats a path, and with neither annotation present the result is also empty.
        if (nullGlobalProperties == null)
        {
            if (stringGlobalProperties != null)
            {
                return Optional.of(new _ConcreteGlobalService(_HandlerSObject.factory().newYamlRoot().parse(stringGlobalProperties.value(), 8, new _IReadOption[0])));
            }
            else if (pathGlobalProperties != null)
            {
                // The path form reads the named resource with the resource charset, through
                // resourceAsString(name), and parses it the same way as the inline form.
                return Optional.of(new _ConcreteGlobalService(_HandlerSObject.factory().newYamlRoot().parse(resourceAsString(pathGlobalProperties.value()), 8, new _IReadOption[0])));
            }
        }
        return Optional.empty();
    }

    default void loadProperties(final _ILibrary library)
    {
        // Only files whose name fully matches LOCALE_PATTERN are kept, and each one's path goes to
        // the loadProperties overload that takes a path.
        libraryResources(library).filterName(_IFileSystem.LOCALE_PATTERN.asMatchPredicate())
                                 .map(_IFile::path)
                                 .forEachNut(this::loadProperties);
    }

    default void loadReflection(final _ILibrary library)
    {
        // First pass: each line of every .classes.txt file is taken as a class name and handed to
        // Clazz.forName.
        libraryResources(library).filterName(StringPredicateBuilder.endsWith(".classes.txt"))
                                 .map(this::toResourceName)
                                 .flatMap(this::linesFromResource)
                                 .forEachNut(Clazz::forName);

        // Second pass: each line is split at semicolons, and the first field becomes the key. The
        // whole array, key included, is wrapped as the element list, so "x.Y;a;b" stores key "x.Y"
        // with elements ["x.Y","a","b"].
        libraryResources(library).filterName(StringPredicateBuilder.endsWith(".parameters.txt"))
                                 .map(this::toResourceName)
                                 .flatMap(this::linesFromResource)
                                 .map(Pattern.SEMICOLON::split)
                                 .forEachNut(strings -> Parameter.Pool.instance().compute(strings[0], Parameter.ElementList.of(strings)));
    }

    default _IFile.FileStream libraryResources(final _ILibrary library)
    {
        final String resourceName = toResourceName(library.libraryName());
        // A library with no resource directory gives an empty stream instead of walking a path
        // that is not there.
        if (exists(resourceName))
        {
            return resources(resourceName);
        }
        return new _IFile.FileStream(Stream.empty());
    }

    default _IFile.FileStream resources(final String name)
    {
        // The visitor answers SKIP for every directory it meets; its other callbacks keep their
        // defaults.
        return resources(name, new _IFile.Visitor()
        {
            @Override
            public _IFile.Visitor.Result visitDirectory(final _IFile source)
            {
                return Result.SKIP;
            }
        });
    }

    default _IFile.FileStream resources(final String name, final _IFile.Visitor visitor)
    {
        return resourceAsFile(name).walk(visitor);
    }

    default String toResourceName(final _IFile file)
    {
        return toResourceName(_HandlerObject.requireNonNull(file).path());
    }

    default String toResourceName(final Path path)
    {
        // Backslashes become slashes, so a path printed as "a\b\c.txt" gives "a/b/c.txt".
        return _HandlerString.replace(_HandlerObject.requireNonNull(path).toString(), '\\', '/');
    }

    @Override
    default boolean exists(final String name)
    {
        return exists(pathOf(name));
    }

    @Override
    default String resourceAsString(final String name)
    {
        return resourceAsString(name, Charset.resourceCharset());
    }

    @Override
    default String toResourceName(final String canonicalName)
    {
        // Every dot becomes a slash: "com.example.lib" gives "com/example/lib". That means a file
        // extension's dot is replaced as well.
        return _HandlerString.replace(_HandlerObject.requireNonNull(canonicalName), '.', '/');
    }

    @Override
    default _IInStream resourceAsStream(final String name)
    {
        return newFileInStream(FileOptions.of(pathOf(name)));
    }

    @Override
    default _IInReader resourceAsReader(final String name)
    {
        return newFileInReader(FileOptions.of(pathOf(name)));
    }

    @Override
    default byte[] resourceAsBytes(final String name)
    {
        // try-with-resources closes the stream after the full read, also when the read throws.
        try (final _IInStream stream = resourceAsStream(name))
        {
            return stream.read(_IInStream.Directives.allBytes());
        }
    }

    @Override
    default _IFile resourceAsFile(final String name)
    {
        return newFile(pathOf(name));
    }
}
