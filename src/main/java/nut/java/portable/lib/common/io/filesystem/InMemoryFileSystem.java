/*
 * Holds a whole file system in memory as a tree of directory and file nodes under one root, using
 * CommonFileSystem for path lookup and locking. A tree starts empty, is parsed from YAML text, or
 * is loaded from an annotation that gives YAML inline or names a resource holding it, and toString
 * turns it back into YAML. File content is kept as a string, and a file with no string content is
 * read from the resource named by its data path instead. Attribute reads and writes take the
 * shared lock and pick the file or the directory node by first testing whether the path is a
 * regular file.
 */
package nut.java.portable.lib.common.io.filesystem;

import nut.java.portable.lib.common.core.LengthOption;
import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core.Transient;
import nut.java.portable.lib.common.handler._HandlerBoolean;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core.BoxOutWriter;
import nut.java.portable.lib.common.io.core.FileTime;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core.StandardOpenOption;
import nut.java.portable.lib.common.io.core.StringOutWriter;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOpenOption;
import nut.java.portable.lib.common.io.core.Charset;
import nut.java.portable.lib.common.io.core.FileOptions;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.io.exception.NutNoSuchFileException;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.io.resource.handler._HandlerResource;
import nut.java.portable.lib.common.library.LibraryPool;
import nut.java.portable.lib.common.lite.lite.exception.NutSecurityException;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerString;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.SObjectUnaryOperatorBuilder;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.serialize.yaml.BlockStyle;
import nut.java.portable.lib.common.time.LocalDateTime;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * The in memory file system
 */
public class InMemoryFileSystem extends CommonFileSystem<InMemoryFileSystem.File, InMemoryFileSystem.Directory, InMemoryFileSystem.Root> {
    public static final String INITIAL = "initial";

    @Override
    public FileTime getLastModifiedTime(Path path) {
        try (NutLock ignored = lock()) {
            if (isRegularFile(path)) {
                // An empty result, including a node whose time was never set, gives the current
                // time instead of an error.
                return findRegularFile(path, FileSystemDirectory.FindFallback.THROW).map(File::getLastModifiedTime).map(FileTime::from).orElseGet(FileTime::now);
            } else {
                return findDirectory(path, FileSystemDirectory.FindFallback.THROW).map(Directory::getLastModifiedTime).map(FileTime::from).orElseGet(FileTime::now);
            }
        }
    }

    @Override
    public Path setLastModifiedTime(Path path, FileTime time) {
        try (NutLock ignored = lock()) {
            // Both arguments are checked for null before any lookup, so a null time cannot reach
            // the node.
            _HandlerObject.requireAllNonNull(path, time);
            if (isRegularFile(path)) {
                // The node stores a LocalDateTime, so the FileTime is converted on the way in and
                // converted back in getLastModifiedTime.
                findRegularFile(path, FileSystemDirectory.FindFallback.THROW).orElseThrow(NutNoSuchFileException::new, path).setLastModifiedTime(time.toLocalDateTime());
            } else {
                findDirectory(path, FileSystemDirectory.FindFallback.THROW).orElseThrow(NutNoSuchFileException::new, path).setLastModifiedTime(time.toLocalDateTime());
            }
            return path;
        }
    }

    @Override
    public Path setReadOnly(Path path, boolean value) {
        try (NutLock ignored = lock()) {
            if (isRegularFile(path)) {
                // Same dispatch as the time setter: a path that is not a regular file is treated
                // as a directory, and a missing node raises NutNoSuchFileException for the path.
                findRegularFile(path, FileSystemDirectory.FindFallback.THROW).orElseThrow(NutNoSuchFileException::new, path).setReadOnly(value);
            } else {
                findDirectory(path, FileSystemDirectory.FindFallback.THROW).orElseThrow(NutNoSuchFileException::new, path).setReadOnly(value);
            }
            return path;
        }
    }

    @Override
    protected Optional<_IInStream> newFallbackInStream(Path path, File file) {
        // Runs only when a file has no inline data; a missing or empty data path yields no stream,
        // so no resource lookup is made.
        return Optional.of(file).map(File::getDataPath).filter(_L_HandlerString::nonEmpty).map(_HandlerResource.repo()::resourceAsStream);
    }

    /**
     * Top of the tree, with a null name.
     */
    protected static class Root extends Directory {
        public Root() {
            super(null);
        }
    }


    /**
     * Directory node with its own time and read-only flag, where null means the value was never
     * set.
     */
    protected static class Directory extends FileSystemDirectory<File, Directory> {
        @Order(3)
        private LocalDateTime lastModifiedTime;
        @Order(4)
        private Boolean readOnly;

        public Boolean getReadOnly() {
            return this.readOnly;
        }

        public LocalDateTime getLastModifiedTime() {
            return this.lastModifiedTime;
        }

        public Directory setReadOnly(Boolean readOnly) {
            this.readOnly = readOnly;
            return this;
        }

        public Directory setLastModifiedTime(LocalDateTime lastModifiedTime) {
            this.lastModifiedTime = lastModifiedTime;
            return this;
        }

        public Directory(String name) {
            super(name);
        }

        @Override
        public File createFile(String name) {
            return new File(name);
        }

        @Override
        public Directory createDirectory(String name) {
            return new Directory(name);
        }

        @Override
        public Directory box() {
            return this;
        }

        /**
         * Copies only the time and read-only flag; the directory's children are not touched.
         */
        @Override
        public Directory copyAttributes(Directory source) {
            return this.setLastModifiedTime(source.getLastModifiedTime())
                    .setReadOnly(source.getReadOnly());
        }
    }


    /**
     * File node whose content is either an inline string or, when that is null, the resource at
     * dataPath; its byte size is cached.
     */
    protected static class File extends FileSystemFile<File> {
        @Order(2)
        private LocalDateTime lastModifiedTime;
        @Order(3)
        private Boolean readOnly;
        @Order(4)
        private String data;
        @Order(5)
        private String dataPath;
        /**
         * Filled lazily by size() and refreshed when a write stream closes; marked Transient,
         * unlike the ordered fields above.
         */
        @Transient
        private Long size;

        public Boolean getReadOnly() {
            return this.readOnly;
        }

        public LocalDateTime getLastModifiedTime() {
            return this.lastModifiedTime;
        }

        public String getDataPath() {
            return this.dataPath;
        }

        public File setReadOnly(Boolean readOnly) {
            this.readOnly = readOnly;
            return this;
        }

        public File setLastModifiedTime(LocalDateTime lastModifiedTime) {
            this.lastModifiedTime = lastModifiedTime;
            return this;
        }

        public File setDataPath(String dataPath) {
            this.dataPath = dataPath;
            return this;
        }

        public File(String name) {
            super(name);
        }

        @Override
        public Optional<_IInStream> newInStream(Path path, _ISet<_IOpenOption> optionSet, _IFallbackInStreamFunction<File> fallbackStreamFunction) {
            // Inline data is encoded to bytes with the charset taken from the open options.
            Optional<_IInStream> dataStream = Optional.ofNullable(this.data)
                    .map(_HandlerIO.factory()::newStringInReader)
                    .map(reader -> _HandlerIO.factory().newInReaderInStream(reader, charset(optionSet)));
            // The fallback runs only when inline data is null, and the result is buffered in
            // either case.
            return dataStream.orFlatGet(() -> fallbackStreamFunction.exec(path, this))
                    .map(_HandlerIO.factory()::newBufferedInStream);
        }

        @Override
        public Optional<_IOutStream> newOutStream(Path path, _ISet<_IOpenOption> optionSet) {
            // Only a flag equal to TRUE blocks writing, and the security exception is thrown
            // before any stream is made.
            if (this.getReadOnly() == _HandlerBoolean.TRUE) {
                throw _HandlerException.newInstance(NutSecurityException::new);
            }
            // Written text collects in a string writer and reaches the file only when the stream
            // is closed.
            return Optional.of(_HandlerIO.factory()
                    .newBufferedOutStream(_HandlerIO.factory()
                            .newOutWriterOutStream(new BoxOutWriter<StringOutWriter>(_HandlerIO.factory().newStringOutWriter()) {
                                @Override
                                public void close() {
                                    this.unbox().close();
                                    // Without APPEND the content is replaced; with APPEND the new
                                    // text follows the inline data, else the data-path resource
                                    // text, else nothing. For example, data "ab" with APPEND and
                                    // "c" written gives "abc", and without APPEND it gives "c".
                                    File.this.data = (!optionSet.contains(StandardOpenOption.APPEND) ? "" : File.this.data != null ? File.this.data
                                            : _L_HandlerString.nonEmpty(File.this.dataPath) ? _HandlerResource.asString(File.this.dataPath, charset(optionSet)) : "") +
                                            this.unbox();
                                    // The cached size is reset to the new data's byte length, so
                                    // size() need not read the file again.
                                    File.this.size = (long) _HandlerString.length(File.this.data, LengthOption.BYTES);
                                }
                            }, charset(optionSet))));
        }

        /** The data is text: its bytes are in the charset of the file options. */
        protected static Charset charset(_ISet<_IOpenOption> optionSet) {
            // Only a FileOptions set carries a charset; any other option set uses the platform
            // default.
            return optionSet instanceof FileOptions options ? options.computeCharset() : Charset.defaultCharset();
        }

        @Override
        public File copyAttributes(File source) {
            // The data path is copied but inline data is not, so a copy reads from the same
            // resource until written.
            return this.setReadOnly(source.getReadOnly())
                    .setLastModifiedTime(source.getLastModifiedTime())
                    .setDataPath(source.getDataPath());
        }

        @Override
        public long size(Path path, _IFallbackInStreamFunction<File> fallbackInStreamFunction) {
            // Computed once by reading the whole content; with no inline data and no fallback
            // stream, a null stream is read instead of failing.
            if (this.size == null) {
                try (_IInStream inStream = this.newInStream(path, _HandlerCollection.emptySet(), fallbackInStreamFunction).orElseGet(_HandlerIO.factory()::newNullInStream)) {
                    // The size counts bytes after charset encoding, not characters.
                    this.size = (long) _HandlerArray.length(inStream.read(_IInStream.Directives.allBytes()));
                }
            }
            return this.size;
        }

        @Override
        public File box() {
            return this;
        }
    }

    protected InMemoryFileSystem(Root root) {
        super(root);
    }

    public static InMemoryFileSystem fromString(String content) {
        // The YAML must describe a Root, since the result is deserialized as that class.
        return new InMemoryFileSystem(_HandlerSObject.factory()
                .newYamlMarshaller()
                .map(SObjectUnaryOperatorBuilder.parse(content, 8))
                .deserialize(Clazz.of(Root.class)));
    }

    public static InMemoryFileSystem fromAnnotation(Object annotatedElement) {
        // A NullFileSystem annotation wins over the others, then StringFileSystem, then
        // PathFileSystem, whose value is a resource holding YAML; with none of them the result is
        // null.
        NullFileSystem nullFileSystem = Clazz.from(annotatedElement).annotation(Clazz.of(NullFileSystem.class));
        StringFileSystem stringFileSystem = Clazz.from(annotatedElement).annotation(Clazz.of(StringFileSystem.class));
        PathFileSystem pathFileSystem = Clazz.from(annotatedElement).annotation(Clazz.of(PathFileSystem.class));
        if (nullFileSystem == null) {
            if (stringFileSystem != null) {
                return fromString(stringFileSystem.value());
            } else {
                if (pathFileSystem != null) {
                    return fromString(_HandlerResource.asString(pathFileSystem.value()));
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    public static InMemoryFileSystem newInstance() {
        // Starts with an empty root and no files.
        return new InMemoryFileSystem(new Root());
    }

    @Override
    public String pathSeparator() {
        return "/";
    }

    @Override
    public boolean isExecutable(Path path) {
        // Always true, whether or not the path exists; isReadable below does the same.
        return true;
    }

    @Override
    public boolean isReadable(Path path) {
        return true;
    }

    @Override
    public boolean isWritable(Path path) {
        try (NutLock ignored = lock()) {
            if (this.isDirectory(path)) {
                // A flag that is unset counts as writable, because the lookup falls back to false.
                return !findDirectory(path, FileSystemDirectory.FindFallback.THROW).map(Directory::getReadOnly).orElse(false);
            } else {
                return !findRegularFile(path, FileSystemDirectory.FindFallback.THROW).map(File::getReadOnly).orElse(false);
            }
        }
    }

    @Override
    public boolean isHidden(Path path) {
        // No path is ever hidden.
        return false;
    }

    @Override
    public _IList<Path> rootPaths() {
        // The single root is the path built from the empty string.
        return _HandlerCollection.singletonList(this.pathOf(""));
    }

    @Override
    public String pathOfHomeString() {
        return "/home/user";
    }

    @Override
    public String pathOfTmpString() {
        return "/tmp";
    }

    @Override
    public String pathOfWorkingString() {
        // Depends on the application name, so an app named "demo" works in "/usr/bin/demo".
        return _HandlerString.format("/usr/bin/%s", LibraryPool.instance().appName());
    }

    @Override
    public String toString() {
        try (NutLock ignored = lock()) {
            // The tree is sorted in place under the lock before serializing, so calling toString
            // reorders the live tree too.
            root.sort();
            return _HandlerSObject.factory()
                    .newYamlMarshaller()
                    .serialize(root)
                    .applyBlockStyle(BlockStyle.NEWLINES)
                    .toString();
        }
    }
}
