/*
 * Declares the file-system repository contract for creating, copying, moving, deleting, reading
 * and writing files and for resolving paths, and builds convenience operations on it as default
 * methods. The IfNotExists and IfExists variants test exists() first and only then call the
 * primitive, so each is check-then-act and not atomic. Deleting, clearing and copying directories
 * all go through newFile(path).walk with an _IFile.Visitor, doing their work in the callbacks or
 * for each walked file. Global properties are loaded from a YAML file under pathOfNutApp, and read
 * buffer sizes come from global properties on every call.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._IRepo;
import nut.java.portable.lib.common.function.StringUnaryOperatorBuilder;
import nut.java.portable.lib.common.global._HandlerGlobal;
import nut.java.portable.lib.common.global.core._ConcreteGlobalService;
import nut.java.portable.lib.common.global.core._IGlobalService;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.io.core._L_IIORepo;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerIO;
import nut.java.portable.lib.common.meta.GlobalPropertyMetadata;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.GlobalPropertyDescription;
import nut.java.portable.reflect.common.GlobalPropertyOverride;

public interface _IIORepo
        extends _IRepo, _L_IIORepo, _IPathContext {
    /**
     * Global property read by numberOfBytes; when it is unset, _L_HandlerIO.DEFAULT_BUFFER_SIZE is
     * used instead.
     */
    @GlobalPropertyOverride
    @GlobalPropertyDescription("Define how much bytes should be read in one iteration")
    GlobalPropertyMetadata<Integer> NUMBER_OF_BYTES = GlobalPropertyMetadata.of(Clazz.ofLazy(Integer.class),
            "nut.java.portable.lib.common.number.of.bytes");

    /**
     * Global property read by numberOfCharacters; when it is unset, 4 * 1024 = 4096 characters is
     * used.
     */
    @GlobalPropertyOverride
    @GlobalPropertyDescription("Define how much bytes should be read in one iteration")
    GlobalPropertyMetadata<Integer> NUMBER_OF_CHARACTERS = GlobalPropertyMetadata.of(Clazz.ofLazy(Integer.class),
            "nut.java.portable.lib.common.number.of.characters");

    _IFile createDirectory(Path path);

    _IFile createDirectories(Path path);

    _IFile move(Path source, Path target, _ICopyOption... options);

    _IFile copy(Path source, Path target, _ICopyOption... options);

    void delete(Path path);

    boolean deleteIfExists(Path path);

    _IFile createFile(Path path);

    boolean exists(Path path);

    boolean nonExists(Path path);

    boolean isSameFile(Path source, Path target);

    long mismatch(Path source, Path target);

    _IList<Path> rootPaths();

    Path throwIfExists(Path path);

    Path throwIfNonExists(Path path);

    void write(byte[] bytes, FileOptions options);

    void write(String text, FileOptions options);

    void write(_IInStream inStream, FileOptions options);

    void write(_IInReader inReader, FileOptions options);

    _IInStream newFileInStream(FileOptions options);

    _IOutStream newFileOutStream(FileOptions options);

    _IInReader newFileInReader(FileOptions options);

    _IOutWriter newFileOutWriter(FileOptions options);

    _IFile newFile(Path path);

    String readString(FileOptions options);

    _IList<String> readAllLines(FileOptions options);

    byte[] readAllBytes(FileOptions options);

    Stream<String> lines(FileOptions options);

    Stream<Properties> properties();

    Optional<Properties> findProperties();

    void loadProperties(Path path);

    void unloadProperties();

    Path pathOf(String... segments);

    Path pathOf(_IList<String> segments);

    Path pathOfHome();

    Path pathOfHome(String path);

    Path pathOfNut();

    Path pathOfNut(String path);

    Path pathOfNutApp();

    Path pathOfNutApp(String path);

    Path pathOfTmp();

    Path pathOfTmp(String path);

    Path pathOfWorking();

    Path pathOfWorking(String path);

    /**
     * Returns a handle to whatever already exists at the path without checking whether it is a
     * file or a directory; only a missing path is created.
     */
    default _IFile createFileIfNotExists(Path path) {
        return exists(path)
                ? newFile(path)
                : createFile(path);
    }

    /**
     * Same pattern as createFileIfNotExists: an existing path is only wrapped, never recreated or
     * type-checked.
     */
    default _IFile createDirectoryIfNotExists(Path path) {
        return exists(path)
                ? newFile(path)
                : createDirectory(path);
    }

    default _IFile createDirectoriesIfNotExists(Path path) {
        return exists(path)
                ? newFile(path)
                : createDirectories(path);
    }

    /**
     * Deletes files as they are visited and deletes each directory in postVisitDirectory, after
     * its contents, so no directory is deleted while it still holds entries; unlike clearDirectory
     * it sets no minimum depth.
     */
    default void deleteDirectory(Path path) {
        trimDirectory(path, new _IFile.Visitor() {
            @Override
            public _IFile.Visitor.Result visitFile(_IFile file) {
                file.delete();
                return _IFile.Visitor.Result.SKIP;
            }

            @Override
            public _IFile.Visitor.Result visitDirectory(_IFile file) {
                return _IFile.Visitor.Result.SKIP;
            }

            @Override
            public _IFile.Visitor.Result postVisitDirectory(_IFile file) {
                file.delete();
                return _IFile.Visitor.Result.SKIP;
            }
        });
    }

    default void clearDirectory(Path path) {
        trimDirectory(path, new _IFile.Visitor() {
            // Depth 0 is the starting path itself, so minDepth 1 keeps the root out of the walk
            // and only its contents are removed.
            @Override
            public int minDepth() {
                return 1;
            }

            @Override
            public _IFile.Visitor.Result visitFile(_IFile file) {
                file.delete();
                return _IFile.Visitor.Result.SKIP;
            }

            @Override
            public _IFile.Visitor.Result visitDirectory(_IFile file) {
                return _IFile.Visitor.Result.SKIP;
            }

            @Override
            public _IFile.Visitor.Result postVisitDirectory(_IFile file) {
                file.delete();
                return _IFile.Visitor.Result.SKIP;
            }
        });
    }

    /**
     * The walk's elements are drained with a handler that does nothing; every effect comes from
     * the visitor callbacks, so a visitor that deletes nothing leaves the tree unchanged.
     */
    default void trimDirectory(Path path, _IFile.Visitor visitor) {
        newFile(path).walk(visitor)
                .forEachNut(_Handler::idle);
    }

    /**
     * A missing path is ignored here, whereas clearDirectory on a missing path goes straight to
     * newFile(path).walk.
     */
    default void clearDirectoryIfExists(Path path) {
        if (exists(path))
            clearDirectory(path);
    }

    default void trimDirectoryIfExists(Path path, _IFile.Visitor visitor) {
        if (exists(path))
            trimDirectory(path, visitor);
    }

    default void deleteDirectoryIfExists(Path path) {
        if (exists(path))
            deleteDirectory(path);
    }

    default void copyDirectory(Path path, Path target, _ICopyOption... options) {
        copyDirectory(path, target, new _IFile.Visitor(), options);
    }

    /**
     * Maps each walked path onto target by dropping the first path.size() segments: when copying
     * a/b to t, the walked a/b/c/x.txt becomes t joined with c/x.txt. The root is matched by
     * equality and mapped to target directly instead of being joined with an empty remainder.
     * Entries are copied one at a time in walk order with the same options.
     */
    default void copyDirectory(Path path, Path target, _IFile.Visitor visitor, _ICopyOption... options) {
        newFile(path).walk(visitor)
                .forEachNut(file -> copy(file.path(),
                        _HandlerObject.equals(file.path(), path)
                                ? target
                                : target.join(file.path().sub(path.size())),
                        options));
    }

    default void copyDirectories(Path path, Path target, _ICopyOption... options) {
        copyDirectories(path, target, new _IFile.Visitor(), options);
    }

    /**
     * sub(0, -1) drops the last segment, so for target x/y/z this ensures x/y exists before the
     * tree is copied into x/y/z.
     */
    default void copyDirectories(Path path, Path target, _IFile.Visitor visitor, _ICopyOption... options) {
        createDirectoriesIfNotExists(target.sub(0,-1));
        copyDirectory(path, target, visitor, options);
    }

    default Path globalPropertiesFilePath() {
        return pathOfNutApp(_L_HandlerIO.GLOBAL_PROPERTIES_FILE_NAME);
    }

    /**
     * Returns empty when the file is absent; otherwise it parses the file into a new
     * _ConcreteGlobalService on each call without installing it, and try-with-resources closes the
     * reader even if parsing fails.
     */
    default Optional<_IGlobalService> loadGlobalProperties() {
        if (nonExists(globalPropertiesFilePath())) {
            return Optional.empty();
        } else {
            try (_IInReader reader = newFileInReader(FileOptions.of(globalPropertiesFilePath()))) {
                return Optional.of(new _ConcreteGlobalService(
                        _HandlerSObject.factory().newYamlRoot().readFrom(reader, 8).root()));
            }
        }
    }

    /**
     * Parent directories are created first so that a missing folder does not stop the writer from
     * opening. TRUNCATE_EXISTING matters because shorter content written over a longer old file
     * would otherwise keep its trailing bytes; what is written is the live global service's
     * properties.
     */
    default _IFile saveGlobalProperties() {
        Path path = globalPropertiesFilePath();
        if (!exists(path.parent())) {
            createDirectories(path.parent());
        }
        try (_IOutWriter writer = newFileOutWriter(FileOptions.of(path, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING))) {
            writer.write(_IOutWriter.Directives.object(_HandlerGlobal.service().properties()));
        }
        return newFile(path);
    }

    /**
     * Never overwrites: an existing file is returned as it is, even if its content differs from
     * the current properties.
     */
    default _IFile saveGlobalPropertiesIfNotExists() {
        Path path = globalPropertiesFilePath();
        return exists(path)
                ? newFile(path)
                : saveGlobalProperties();
    }

    /**
     * Looked up on every call, so a change to the global property affects the next buffer
     * allocation.
     */
    @Override
    default int numberOfBytes() {
        return _HandlerGlobal.service().findProperty(NUMBER_OF_BYTES)
                .orElse(_L_HandlerIO.DEFAULT_BUFFER_SIZE);
    }

    @Override
    default int numberOfCharacters() {
        return _HandlerGlobal.service().findProperty(NUMBER_OF_CHARACTERS)
                .orElse(4 * 1024);
    }

    /**
     * Returns null when the key has no property; otherwise the found string is passed through a
     * formatter built from args.
     */
    @Override
    default String findFormatProperty(String key, Object... args) {
        return Optional.ofNullable(findProperty(key))
                .map(StringUnaryOperatorBuilder.format(args))
                .orElseNull();
    }
}
