/*
 * Models the class path as an in-memory tree. Its files keep bytes written to them and, until
 * written, read the class-path resource at the same path. File holds the data and a cached size,
 * while Directory and Root only create nodes. Reads prefer stored data and otherwise call the
 * fallback function they are given; newFallbackInStream here resolves a path to a resource.
 * Instances are equal when their source-set type is equal, and the AUDIT instance also records
 * every path that reaches its fallback.
 */
package nut.java.portable.lib.common.io.filesystem;

import java.net.URL;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core.Transient;
import nut.java.portable.lib.common.function.ComparatorBuilder;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.core.BoxOutStream;
import nut.java.portable.lib.common.io.core.ByteArrayOutStream;
import nut.java.portable.lib.common.io.core.FileTime;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core.StandardOpenOption;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOpenOption;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.io.exception.NutResourceException;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerString;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.reflect.SourceSetType;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

@API
public class ClassPathFileSystem
        extends CommonFileSystem<ClassPathFileSystem.File, ClassPathFileSystem.Directory, ClassPathFileSystem.Root> {
    protected static class File extends FileSystemFile<File> {
        /**
         * Null until an out stream from newOutStream is closed; reads then use it instead of the
         * class-path fallback.
         */
        @Order(4)
        private byte[] data;

        /**
         * Computed lazily by size, and set from the new data whenever an out stream closes.
         */
        @Transient
        private Long size;

        public File(final String name) {
            super(name);
        }

        @Override
        public Optional<_IOutStream> newOutStream(final Path path, final _ISet<_IOpenOption> optionSet) {
            // Bytes collect in a byte-array buffer and reach the file only when the stream closes;
            // a stream that is never closed leaves the file unchanged.
            return Optional.of(_HandlerIO.factory().newBufferedOutStream(new BoxOutStream<ByteArrayOutStream>(_HandlerIO.factory().newByteArrayOutStream()) {
                @Override
                public void close() {
                    final byte[] out = unbox().toByteArray();
                    // Without existing data, APPEND behaves like a plain write.
                    if (File.this.data != null && optionSet.contains(StandardOpenOption.APPEND)) {
                        // Old bytes go first and new bytes after: 3 stored bytes plus 2 written
                        // give a 5-byte array, with the old ones at 0-2 and the new ones at 3-4.
                        final byte[] data = new byte[_HandlerArray.length(File.this.data) + _HandlerArray.length(out)];
                        _HandlerArray.service().copy(out, 0, data, _HandlerArray.length(File.this.data), _HandlerArray.length(out));
                        _HandlerArray.service().copy(File.this.data, 0, data, 0, _HandlerArray.length(File.this.data));
                        File.this.data = data;
                    } else {
                        File.this.data = out;
                    }
                    File.this.size = (long) _HandlerArray.length(File.this.data);
                    super.close();
                }
            }));
        }

        @Override
        public long size(final Path path, final _IFallbackInStreamFunction<File> fallbackStreamFunction) {
            // On the first call the whole stream, stored data or fallback, is read once just to
            // count its bytes, and a null in-stream is read when no stream is returned. Later
            // calls reuse the cached value.
            if (size == null) {
                try (final _IInStream stream = newInStream(path, _HandlerCollection.<_IOpenOption>emptySet(), fallbackStreamFunction).orElseGet(_HandlerIO.factory()::newNullInStream)) {
                    size = (long) _HandlerArray.length(stream.read(_IInStream.Directives.allBytes()));
                }
            }
            return size;
        }

        @Override
        public Optional<_IInStream> newInStream(final Path path, final _ISet<_IOpenOption> optionSet, final _IFallbackInStreamFunction<File> fallbackStreamFunction) {
            // Stored data wins; the fallback runs only when nothing has been written, and either
            // source is buffered.
            final Optional<_IInStream> dataStream = Optional.ofNullable(data).map(_HandlerIO.factory()::newByteArrayInStream);
            return dataStream.orFlatGet(() -> fallbackStreamFunction.exec(path, this)).map(_HandlerIO.factory()::newBufferedInStream);
        }

        /**
         * File carries no copyable attributes, so the target is returned unchanged.
         */
        @Override
        public File copyAttributes(final File source) {
            return this;
        }

        @Override
        public File box() {
            return this;
        }
    }

    protected static class Directory extends FileSystemDirectory<File, Directory> {
        public Directory(final String name) {
            super(name);
        }

        @Override
        public File createFile(final String name) {
            return new File(name);
        }

        @Override
        public Directory createDirectory(final String name) {
            return new Directory(name);
        }

        @Override
        public Directory box() {
            return this;
        }

        @Override
        public Directory copyAttributes(final Directory source) {
            return this;
        }
    }

    /**
     * The root directory has a null name.
     */
    protected static class Root extends Directory {
        public Root() {
            super(null);
        }
    }

    /**
     * MAIN and AUDIT both use the MAIN source set; AUDIT differs only in recording fallback paths.
     */
    public static final ClassPathFileSystem
            MAIN = new ClassPathFileSystem(SourceSetType.MAIN),
            TEST = new ClassPathFileSystem(SourceSetType.TEST),
            AUDIT = new ClassPathFileSystem(SourceSetType.MAIN) {
                // Additions go through a synchronized set, and auditResults wraps it as
                // unmodifiable so callers cannot change it.
                private final _ISet<Path> auditResults = _HandlerCollection.factory().synchronizedSetOf(_HandlerCollection.factory().<Path>newHashSet());

                @Override
                public _ISet<Path> auditResults() {
                    return _HandlerCollection.factory().unmodifiableSetOf(auditResults);
                }

                @Override
                public boolean isAuditing() {
                    return true;
                }

                @Override
                protected Optional<_IInStream> newFallbackInStream(final Path path, final File file) {
                    // A null path fails here before anything is recorded or resolved.
                    auditResults.add(_HandlerObject.requireNonNull(path));
                    return super.newFallbackInStream(path, file);
                }
            };

    /**
     * Source-set type drives equality, hashing, toString and the resource limit in
     * newFallbackInStream.
     */
    private final SourceSetType type;

    @Override
    public FileTime getLastModifiedTime(final Path path) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public Path setLastModifiedTime(final Path path, final FileTime time) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public Path setReadOnly(final Path path, final boolean value) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    protected ClassPathFileSystem(final SourceSetType type) {
        super(new Root());
        this.type = type;
    }

    /**
     * Each call makes a new instance; equals compares the DUMMY type, not identity.
     */
    public static ClassPathFileSystem newDummy() {
        return new ClassPathFileSystem(SourceSetType.DUMMY);
    }

    @Override
    public String pathSeparator() {
        return "/";
    }

    @Override
    public boolean isExecutable(final Path path) {
        return false;
    }

    @Override
    public boolean isReadable(final Path path) {
        // Every path is reported readable and writable whether or not it exists.
        return true;
    }

    @Override
    public boolean isWritable(final Path path) {
        return true;
    }

    @Override
    public boolean isHidden(final Path path) {
        return false;
    }

    @Override
    public _IList<Path> rootPaths() {
        // There is one root, the empty path.
        return _HandlerCollection.singletonList(pathEmpty());
    }

    @Override
    public String pathOfHomeString() {
        return "nut";
    }

    @Override
    public String pathOfTmpString() {
        return "tmp";
    }

    @Override
    public String pathOfWorkingString() {
        return null;
    }

    @Override
    public boolean equals(final Object o) {
        // Once the class check done by filterEqualsCast passes, only type is compared; hashCode
        // hashes the same field to stay consistent.
        return this == o || Optional.ofNullable(o).filterEqualsCast(getClazz()).filter(other -> _HandlerObject.equals(type, ((ClassPathFileSystem) other).type)).isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(type);
    }

    @Override
    public String toString() {
        return type.toString();
    }

    @Override
    protected Optional<_IInStream> newFallbackInStream(final Path path, final File file) {
        final String name = path.toUnixString();
        // Turns the path into its Unix string and rejects a null or blank name with a "name"
        // NutResourceException. It then looks up every class-path resource with that name and
        // sorts the URLs by their string through the testsLast comparator. It keeps the first
        // type.limit() of them and takes the last kept one: with matches sorted A then B, a limit
        // of 1 yields A and a limit of 2 yields B. No match raises "not.found"; otherwise the URL
        // is opened and wrapped as a buffered stream.
        return Optional.ofNullable(name).filter(_L_HandlerString::nonBlank)
                .orThrow(() -> _HandlerException.newOptionInstance(NutResourceException::new, "name", name))
                .as(Stream::<String>fromOptional)
                .map(Clazz.RESOURCES_GETTER)
                .flatMap(Clazz.ENUMERATION_TO_STREAM)
                .sorted(ComparatorBuilder.compare(URL::toString, SourceSetType.ComparatorBuilder.testsLast()))
                .limit(type.limit())
                .collect(Collectors.toList())
                .findLast()
                .orThrow(() -> _HandlerException.newOptionInstance(NutResourceException::new, "not.found", name))
                .map(Clazz.STREAM_OPENER)
                .map(_HandlerIO.factory()::newJavaInStream)
                .map(_HandlerIO.factory()::newBufferedInStream);
    }
}
