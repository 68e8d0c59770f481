/*
 * Implements file system operations over a tree of directory and file nodes that hangs from
 * `root`. Most public operations take the shared lock, resolve the parent directory of a path
 * through `root.findDirectory` with an end index of -1, and then act on the last path segment.
 * Lookups go through the `findDirectory` and `findRegularFile` overloads, which treat an empty
 * last segment as naming the directory itself. Stream and reader methods get a file node and ask
 * it for a stream, passing `newFallbackInStream`. A null stream is used when the node gives none,
 * and the result is boxed by the file options. Copy and move share `transfer`, which checks
 * options, existence and replacement rules before it relinks or copies nodes.
 */
package nut.java.portable.lib.common.io.filesystem;

import nut.java.portable.lib.common.core.Transient;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._ISerializable;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core.FileOptions;
import nut.java.portable.lib.common.io.core.InReaderLineIterator;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core.StandardCopyOption;
import nut.java.portable.lib.common.io.core.StandardOpenOption;
import nut.java.portable.lib.common.io.core._ICopyOption;
import nut.java.portable.lib.common.io.core._IFileSystem;
import nut.java.portable.lib.common.io.core._IInReader;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.exception.NutDirectoryNotEmptyException;
import nut.java.portable.lib.common.io.exception.NutFileAlreadyExistsException;
import nut.java.portable.lib.common.io.exception.NutNoSuchFileException;
import nut.java.portable.lib.common.io.exception.NutNotDirectoryException;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.lite.exception.NutException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.spliterator.ThresholdSpliterator;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.IncompleteCoverage;

/**
 * Generic over the node types, so subclasses can choose their own file and directory classes;
 * `TRoot` only has to be a directory of the same file and directory family.
 */
public abstract class CommonFileSystem<TFile extends FileSystemFile<TFile>, TDirectory extends FileSystemDirectory<TFile, TDirectory>, TRoot extends FileSystemDirectory<TFile, TDirectory>>
        extends _Object
        implements _IFileSystem, _ISerializable {
    /**
     * Top of the node tree; every path is resolved from here, and `clear` empties it without
     * replacing it.
     */
    protected final TRoot root;
    /**
     * Created once per instance in the constructor; every `lock()` scope in this class guards this
     * file system's tree.
     */
    @Transient
    private final NutLock lock;

    @Override
    public NutLock getLock() {
        return lock;
    }

    public CommonFileSystem(TRoot root) {
        this.root = root;
        this.lock = new NutLock();
    }

    /**
     * Only compares the two paths for equality, with no lookup in the tree and no lock, so paths
     * that are not equal never count as the same file.
     */
    @Override
    public boolean isSameFile(Path path1, Path path2) {
        return _HandlerObject.equals(path1, path2);
    }

    @Override
    public boolean isRegularFile(Path path) {
        // The IDLE fallback makes a missing parent give an empty result, so this answers false
        // instead of throwing.
        try (NutLock ignore = lock()) {
            return findRegularFile(path, FileSystemDirectory.FindFallback.IDLE).isPresent();
        }
    }

    @Override
    public boolean isDirectory(Path path) {
        try (NutLock ignore = lock()) {
            return findDirectory(path, FileSystemDirectory.FindFallback.IDLE).isPresent();
        }
    }

    /**
     * Not wrapped in the lock. With THROW a missing parent fails inside the lookup, and a missing
     * last entry gives NutNoSuchFileException for `path`.
     */
    @Override
    public long size(Path path) {
        return findRegularFile(path, FileSystemDirectory.FindFallback.THROW)
                .orElseThrow(NutNoSuchFileException::new, path)
                .size(path, this::newFallbackInStream);
    }

    @Override
    public boolean exists(Path path) {
        try (NutLock ignore = lock()) {
            // End index -1 stops before the last segment; for a/b/c this resolves a/b, and c is
            // then looked up as either a directory or a file.
            TDirectory directory = root.findDirectory(new FileSystemDirectory.FindParameters.Builder()
                    .setPath(path)
                    .setEndIndex(-1)
                    .setFallback(FileSystemDirectory.FindFallback.IDLE)
                    .build());
            // Only reachable with the IDLE fallback, when some parent segment does not resolve.
            if (directory == null) {
                return false;
            }
            // The directory check comes first because an empty last segment returns the parent
            // itself, so a path that names a directory through an empty last segment counts as
            // existing.
            return findDirectory(directory, path.last()).isPresent()
                    || findRegularFile(directory, path.last()).isPresent();
        }
    }

    @Override
    public void clear() {
        // Empties the root's children but keeps the root node, so the file system stays usable
        // afterwards.
        try (NutLock ignore = lock()) {
            root.subdirectories()
                    .clear();
            root.files()
                    .clear();
        }
    }

    @Override
    public Path createFile(Path path) {
        try (NutLock ignore = lock()) {
            // The parent must already exist (THROW); the new entry is named by the last segment,
            // and `addFile` decides how a duplicate is handled.
            root.findDirectory(new FileSystemDirectory.FindParameters.Builder()
                            .setPath(path)
                            .setEndIndex(-1)
                            .setFallback(FileSystemDirectory.FindFallback.THROW)
                            .build())
                    .addFile(path, path.last());
            return path;
        }
    }

    @Override
    public Path createDirectory(Path path) {
        try (NutLock ignore = lock()) {
            root.findDirectory(new FileSystemDirectory.FindParameters.Builder()
                            .setPath(path)
                            .setEndIndex(-1)
                            .setFallback(FileSystemDirectory.FindFallback.THROW)
                            .build())
                    .addSubDirectory(path, path.last());
            return path;
        }
    }

    @Override
    public Path createDirectories(Path path) {
        try (NutLock ignore = lock()) {
            // No end index is set, so the whole path is resolved, not just its parent, with the
            // CREATE fallback in place of THROW.
            root.findDirectory(new FileSystemDirectory.FindParameters.Builder()
                    .setPath(path)
                    .setFallback(FileSystemDirectory.FindFallback.CREATE)
                    .build());
            return path;
        }
    }

    @Override
    public Path move(Path source, Path target, _ICopyOption... options) {
        try (NutLock ignore = lock()) {
            // Equal paths are a no-op that still returns the target, so `transfer` never sees a
            // source that is also its own target.
            if (!_HandlerObject.equals(source, target)) {
                transfer(TransferType.MOVE, source, target, options);
            }
            return target;
        }
    }

    @Override
    public Path copy(Path source, Path target, _ICopyOption... options) {
        try (NutLock ignore = lock()) {
            if (!_HandlerObject.equals(source, target)) {
                transfer(TransferType.COPY, source, target, options);
            }
            return target;
        }
    }

    @Override
    public void delete(Path path) {
        try (NutLock ignore = lock()) {
            // `remove` reports false when the parent has no entry with that name, and that case
            // becomes NutNoSuchFileException.
            if (!root.findDirectory(new FileSystemDirectory.FindParameters.Builder()
                            .setPath(path)
                            .setEndIndex(-1)
                            .setFallback(FileSystemDirectory.FindFallback.THROW)
                            .build())
                    .remove(path, path.last())) {
                throw _HandlerException.newInstance(NutNoSuchFileException::new, path);
            }
        }
    }

    @Override
    public Stream<Path> list(Path path) {
        try (NutLock ignore = lock()) {
            // The full path is resolved here, not just its parent, and a failed lookup is reported
            // as NutNotDirectoryException for `path`.
            return new FileSystemWalker<TFile, TDirectory>()
                    .list(root.findDirectory(new FileSystemDirectory.FindParameters.Builder()
                                    .setPath(path)
                                    .setFallback(FileSystemDirectory.FindFallback.THROW)
                                    .setExceptionSupplier(() -> _HandlerException.newInstance(NutNotDirectoryException::new, path))
                                    .build()), path);
        }
    }

    @Override
    public Stream<Path> walk(Path path) {
        try (NutLock ignore = lock()) {
            return new FileSystemWalker<TFile, TDirectory>()
                    .walk(root.findDirectory(new FileSystemDirectory.FindParameters.Builder()
                                    .setPath(path)
                                    .setFallback(FileSystemDirectory.FindFallback.THROW)
                                    .setExceptionSupplier(() -> _HandlerException.newInstance(NutNotDirectoryException::new, path))
                                    .build()), path);
        }
    }

    @Override
    public _IInStream newFileInStream(FileOptions options) {
        try (NutLock ignore = lock()) {
            // The file is located by the target path from `computeReadOptions`, while the stream
            // itself is opened with the caller's `options`. A file that gives no stream is read as
            // a null stream instead of failing.
            return findRegularFile(computeReadOptions(options).targetPath(), FileSystemDirectory.FindFallback.THROW)
                    .orElseThrow(NutNoSuchFileException::new, options.targetPath())
                    .newInStream(options.targetPath(), options, this::newFallbackInStream)
                    .orGet(_HandlerIO.factory()::newNullInStream)
                    .map(options::box)
                    .get();
        }
    }

    @Override
    public _IOutStream newFileOutStream(FileOptions options) {
        try (NutLock ignore = lock()) {
            // Mirrors `newFileInStream` with `computeWriteOptions`; a file that gives no out
            // stream gets a null stream that takes the writes.
            return findRegularFile(computeWriteOptions(options).targetPath(), FileSystemDirectory.FindFallback.THROW)
                    .orElseThrow(NutNoSuchFileException::new, options.targetPath())
                    .newOutStream(options.targetPath(), options)
                    .orGet(_HandlerIO.factory()::newNullOutStream)
                    .map(options::box)
                    .get();
        }
    }

    @Override
    public _IInReader newFileInReader(FileOptions options) {
        try (NutLock ignore = lock()) {
            // Same lookup as `newFileInStream`, then decodes the bytes with the charset from
            // `options.computeCharset()` before boxing.
            return findRegularFile(computeReadOptions(options).targetPath(), FileSystemDirectory.FindFallback.THROW)
                    .orElseThrow(NutNoSuchFileException::new, options.targetPath())
                    .newInStream(options.targetPath(), options, this::newFallbackInStream)
                    .orGet(_HandlerIO.factory()::newNullInStream)
                    .map(stream -> _HandlerIO.factory().newInStreamInReader(stream, options.computeCharset()))
                    .map(options::box)
                    .get();
        }
    }

    @Override
    public _IOutWriter newFileOutWriter(FileOptions options) {
        try (NutLock ignore = lock()) {
            return findRegularFile(computeWriteOptions(options).targetPath(), FileSystemDirectory.FindFallback.THROW)
                    .orElseThrow(NutNoSuchFileException::new, options.targetPath())
                    .newOutStream(options.targetPath(), options)
                    .orGet(_HandlerIO.factory()::newNullOutStream)
                    .map(stream -> _HandlerIO.factory().newOutStreamOutWriter(stream, options.computeCharset()))
                    .map(options::box)
                    .get();
        }
    }

    @Override
    @IncompleteCoverage
    @SuppressWarnings("resource")
    public String readString(FileOptions options) {
        // Holds the lock for the whole read, across the nested lock taken inside
        // `newFileInReader`, and the reader is closed when the block ends.
        try (NutLock ignore = lock();
             _IInReader reader = newFileInReader(options)) {
            return reader.readString();
        }
    }

    @Override
    public Stream<String> lines(FileOptions options) {
        // Not locked here beyond what `newFileInReader` takes. Lines are produced lazily by an
        // iterator over the reader, wrapped in a spliterator and then a stream.
        return Optional.of(options)
                .map(this::newFileInReader)
                .map(InReaderLineIterator::new)
                .map(ThresholdSpliterator.ofCharacteristics(16))
                .map(Stream::ofSpliterator)
                .orElseGet(Stream::empty);
    }

    @Override
    public _IList<String> readAllLines(FileOptions options) {
        // Consumes the whole lazy line stream into a list.
        return lines(options).collect(Collectors.toList());
    }

    @Override
    @IncompleteCoverage
    @SuppressWarnings("resource")
    public byte[] readAllBytes(FileOptions options) {
        // Same locking and closing pattern as `readString`, reading every byte of the boxed
        // stream.
        try (NutLock ignore = lock();
             _IInStream stream = newFileInStream(options)) {
            return stream.read(_IInStream.Directives.allBytes());
        }
    }

    /**
     * Subclass hook that file nodes receive in `size` and `newInStream`. An empty result makes
     * readers and `transfer` fall back to a null stream.
     */
    protected abstract Optional<_IInStream> newFallbackInStream(Path path, TFile file);

    /**
     * Uses no custom exception supplier, so THROW failures use the lookup's default exception.
     */
    protected Optional<TDirectory> findDirectory(Path path, FileSystemDirectory.FindFallback fallback) {
        return findDirectory(path, fallback, null);
    }

    protected Optional<TFile> findRegularFile(Path path, FileSystemDirectory.FindFallback fallback) {
        return findRegularFile(path, fallback, null);
    }

    /**
     * Resolves the parent with end index -1, then looks up the last segment. A null parent can
     * only come from a non-throwing fallback and becomes an empty result.
     */
    protected Optional<TDirectory> findDirectory(Path path, FileSystemDirectory.FindFallback fallback,
                                                 _ISupplier<NutException> exceptionSupplier) {
        TDirectory directory = root.findDirectory(new FileSystemDirectory.FindParameters.Builder()
                .setPath(path)
                .setEndIndex(-1)
                .setFallback(fallback)
                .setExceptionSupplier(exceptionSupplier)
                .build());
        if (directory == null) {
            return Optional.empty();
        }
        return findDirectory(directory, path.last());
    }

    protected Optional<TFile> findRegularFile(Path path, FileSystemDirectory.FindFallback fallback,
                                              _ISupplier<NutException> exceptionSupplier) {
        TDirectory directory = root.findDirectory(new FileSystemDirectory.FindParameters.Builder()
                .setPath(path)
                .setEndIndex(-1)
                .setFallback(fallback)
                .setExceptionSupplier(exceptionSupplier)
                .build());
        if (directory == null) {
            return Optional.empty();
        }
        return findRegularFile(directory, path.last());
    }

    /**
     * An empty name yields the directory itself, so a path ending in an empty segment resolves to
     * its parent directory.
     */
    protected Optional<TDirectory> findDirectory(TDirectory directory, String name) {
        if (_HandlerString.isEmpty(name)) {
            return Optional.of(directory);
        }
        return directory.findSubdirectory(name);
    }

    /**
     * An empty name can never name a file, so it always gives an empty result.
     */
    protected Optional<TFile> findRegularFile(TDirectory directory, String name) {
        if (_HandlerString.isEmpty(name)) {
            return Optional.empty();
        }
        return directory.findFile(name);
    }

    protected void transfer(TransferType transferType, Path source, Path target, _ICopyOption... options) {
        // Turning the options into a set makes repeated options count once and lets each check
        // below use `contains`.
        _ISet<_ICopyOption> optionSet = _HandlerCollection.asSet(options);
        _ISupplier<NutException> sourceExceptionSupplier = () -> _HandlerException.newInstance(NutNoSuchFileException::new, source);
        _ISupplier<NutException> targetExceptionSupplier = () -> _HandlerException.newInstance(NutNoSuchFileException::new, target);
        // Both parent directories must exist; each failure reports NutNoSuchFileException for its
        // own path (source or target).
        TDirectory sourceParentDirectory = findDirectory(source.parent(), FileSystemDirectory.FindFallback.THROW, sourceExceptionSupplier)
                .orElseThrow(sourceExceptionSupplier);
        TDirectory targetParentDirectory = findDirectory(target.parent(), FileSystemDirectory.FindFallback.THROW, targetExceptionSupplier)
                .orElseThrow(targetExceptionSupplier);
        // Each side is looked up as both a file and a directory, so the steps below can tell what
        // the source is and whether the target is taken.
        Optional<TFile> sourceFile = findRegularFile(sourceParentDirectory, source.last());
        Optional<TFile> targetFile = findRegularFile(targetParentDirectory, target.last());
        Optional<TDirectory> sourceDirectory = findDirectory(sourceParentDirectory, source.last());
        Optional<TDirectory> targetDirectory = findDirectory(targetParentDirectory, target.last());

        // Runs after the parent lookups, so a missing parent is reported before an unsupported
        // COPY_ATTRIBUTES on a move.
        if (transferType == TransferType.MOVE
                && optionSet.contains(StandardCopyOption.COPY_ATTRIBUTES)) {
            throw _HandlerException.newOptionInstance(NutUnsupportedOperationException::new,
                    "copy.option", StandardCopyOption.COPY_ATTRIBUTES);
        }
        if (sourceDirectory.isEmpty() && sourceFile.isEmpty()) {
            throw sourceExceptionSupplier.doProcess();
        } else {
            // An existing target needs REPLACE_EXISTING. Even then, a non-empty target directory
            // is refused, while an empty one may be replaced.
            if (targetDirectory.isPresent() || targetFile.isPresent()) {
                if (!optionSet.contains(StandardCopyOption.REPLACE_EXISTING)) {
                    throw _HandlerException.newInstance(NutFileAlreadyExistsException::new, target);
                }
                if (targetDirectory.filter(FileSystemDirectory::nonEmpty).isPresent()) {
                    throw _HandlerException.newInstance(NutDirectoryNotEmptyException::new, target);
                }
            }
            // Clears the target name before re-adding it. This runs even when nothing is there,
            // and the boolean result is ignored.
            targetParentDirectory.remove(target, target.last());
            if (sourceDirectory.isPresent()) {
                // A directory copy only creates a new empty subdirectory with copied attributes;
                // the source's children are not copied.
                if (transferType == TransferType.COPY) {
                    targetParentDirectory.addSubDirectory(target, target.last())
                            .copyAttributes(sourceDirectory.get(), optionSet);
                } else {
                    // A move detaches the source node and reattaches the same node, renamed, under
                    // the target parent, so its whole subtree goes with it.
                    sourceParentDirectory.removeSubdirectory(sourceDirectory.get());
                    targetParentDirectory.addSubDirectory(target, sourceDirectory.get().setName(target.last()))
                            .copyAttributes(sourceDirectory.get(), optionSet);
                }
            } else {
                if (transferType == TransferType.COPY) {
                    // Copies content through streams: the source opens with no options and the new
                    // target with CREATE. Either side falls back to a null stream, and both are
                    // closed when the block ends.
                    try (_IInStream inStream = sourceFile.get().newInStream(source, _HandlerCollection.emptySet(), this::newFallbackInStream)
                            .orElseGet(_HandlerIO.factory()::newNullInStream);
                         _IOutStream outStream = targetParentDirectory.addFile(target, target.last())
                                 .copyAttributes(sourceFile.get(), optionSet)
                                 .newOutStream(target, _HandlerCollection.singletonSet(StandardOpenOption.CREATE))
                                 .orElseGet(_HandlerIO.factory()::newNullOutStream)) {
                        inStream.transferTo(outStream);
                    }
                } else {
                    // As with directories, a file move relinks the same node under its new name,
                    // so no bytes are copied.
                    sourceParentDirectory.removeFile(sourceFile.get());
                    targetParentDirectory.addFile(target, sourceFile.get().setName(target.last()))
                            .copyAttributes(sourceFile.get(), optionSet);
                }
            }
        }
    }

    /**
     * Chooses between relinking nodes (MOVE) and duplicating them (COPY) inside `transfer`; the
     * two constants are compared by identity.
     */
    protected static class TransferType extends _Enum {
        public static final TransferType COPY = new TransferType();
        public static final TransferType MOVE = new TransferType();
    }
}
