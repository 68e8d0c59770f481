/*
 * Adapts java.nio.file.Files to the library's own path, file-time, stream, reader and exception
 * types. Most operations are held in a static functional field that wraps one Files method with
 * exception transformers, so checked NIO exceptions come out as the library's Nut exception types.
 * Public methods null-check their arguments, convert the library Path with toPath(), call the
 * field, and wrap the result again with Path.fromPath or the library FileTime. Read-only handling
 * branches on the default file system's separator: "/" edits POSIX owner permissions, and anything
 * else uses the DOS attribute view. Content methods take FileOptions, compute read or write
 * options before opening, and call finish() after eager reads or when a lazy line stream closes.
 */
package nut.java.portable.lib.common.io.filesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.AccessDeniedException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.CopyOption;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.NotDirectoryException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.core.FileOptions;
import nut.java.portable.lib.common.io.core._ICopyOption;
import nut.java.portable.lib.common.io.core._IFileSystem;
import nut.java.portable.lib.common.io.core._IInReader;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.exception.NutAccessDeniedException;
import nut.java.portable.lib.common.io.exception.NutAtomicMoveNotSupportedException;
import nut.java.portable.lib.common.io.exception.NutDirectoryNotEmptyException;
import nut.java.portable.lib.common.io.exception.NutFileAlreadyExistsException;
import nut.java.portable.lib.common.io.exception.NutNoSuchFileException;
import nut.java.portable.lib.common.io.exception.NutNotDirectoryException;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiPredicate;
import nut.java.portable.lib.common.lite.lite.function.bi._IVarargsBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IVarargsBiPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IToLongFunction;
import nut.java.portable.lib.common.lite.lite.function.tri._IVarargsTriFunction;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.iterable.JavaIterable;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.IncompleteCoverage;

/**
 * Holds no instance fields, so every instance behaves the same; all per-call state lives in
 * arguments and in the FileOptions passed to the content methods.
 */
@API
public
class BasicFileSystem
        extends _Object
        implements _IFileSystem, Clazz._ILockAble {
    
    /**
     * Reads the POSIX permission set, with varargs LinkOption. An UnsupportedOperationException,
     * raised when the file system has no POSIX view, maps to NutUnsupportedOperationException. The
     * other NIO exceptions map to their Nut counterparts, and the general IOException entry comes
     * last.
     */
    private static final _IVarargsBiFunction<Path, LinkOption, Set<PosixFilePermission>> POSIX_FILE_PERMISSIONS_GETTER = TryFunctions.varargsBiFunction(
            Files::getPosixFilePermissions,
            ExceptionTransformers.targetMessage(Clazz.ofLazy(UnsupportedOperationException.class), NutUnsupportedOperationException::new),
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                    NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                    NutAccessDeniedException::new),
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(IOException.class), NutIOException::new));
    
    /**
     * Wraps Files.getLastModifiedTime. With no LinkOption passed, symbolic links are followed and
     * the target's time is read.
     */
    private static final _IVarargsBiFunction<Path, LinkOption, FileTime> LAST_MODIFIED_TIME_GETTER = TryFunctions.varargsBiFunction(
            Files::getLastModifiedTime,
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                    NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                    NutAccessDeniedException::new),
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(IOException.class), NutIOException::new));
    
    /**
     * Wraps Files.setLastModifiedTime, which returns the same NIO path it was given;
     * setLastModifiedTime converts that path back.
     */
    private static final _IBiFunction<Path, FileTime, Path> LAST_MODIFIED_TIME_SETTER =
            TryFunctions.biFunction(Files::setLastModifiedTime,
                    ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                            NutNoSuchFileException::new),
                    ExceptionTransformers.intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                            NutAccessDeniedException::new),
                    ExceptionTransformers
                            .intermediateMessage(Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Writes a whole POSIX permission set, replacing the previous one, with the same
     * UnsupportedOperationException mapping as the getter.
     */
    private static final _IBiFunction<Path, Set<PosixFilePermission>, Path> POSIX_FILE_PERMISSIONS_SETTER =
            TryFunctions.biFunction(Files::setPosixFilePermissions,
                    ExceptionTransformers.targetMessage(Clazz.ofLazy(UnsupportedOperationException.class), NutUnsupportedOperationException::new),
                    ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                            NutNoSuchFileException::new),
                    ExceptionTransformers.intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                            NutAccessDeniedException::new),
                    ExceptionTransformers
                            .intermediateMessage(Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Sets or clears the DOS read-only attribute through an already obtained view; it is used only
     * by setDosReadOnly.
     */
    private static final _IBiConsumer<DosFileAttributeView, Boolean> DOS_FILE_ATTRIBUTE_VIEW_READ_ONLY_SETTER =
            TryFunctions.biConsumer(
                    DosFileAttributeView::setReadOnly,
                    ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                            NutNoSuchFileException::new),
                    ExceptionTransformers.intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                            NutAccessDeniedException::new),
                    ExceptionTransformers
                            .intermediateMessage(Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Wraps Files.isSameFile, which returns true for equal paths without touching the disk and
     * otherwise needs both files to exist.
     */
    private static final _IBiPredicate<Path, Path> IS_SAME_FILE_TESTER =
            TryFunctions.biPredicate(
                    Files::isSameFile,
                    ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                            NutNoSuchFileException::new),
                    ExceptionTransformers.intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                            NutAccessDeniedException::new),
                    ExceptionTransformers
                            .intermediateMessage(Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Wraps Files.isHidden; unlike the plain testers below, this one can throw, so it has
     * transformers.
     */
    private static final _IPredicate<Path> IS_HIDDEN_TESTER = TryFunctions.predicate(
            Files::isHidden,
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                    NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                    NutAccessDeniedException::new),
            ExceptionTransformers
                    .intermediateMessage(Clazz.ofLazy(IOException.class), NutIOException::new));
    
    /**
     * Returns the file size in bytes; a missing file surfaces as NutNoSuchFileException.
     */
    private static final _IToLongFunction<Path> SIZE_SUPPLIER = TryFunctions.toLongFunction(
            Files::size,
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                    NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                    NutAccessDeniedException::new),
            ExceptionTransformers
                    .intermediateMessage(Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Creates one directory. It fails with NutFileAlreadyExistsException if anything already
     * exists at the path, and with NutNoSuchFileException if the parent is missing.
     */
    private static final _IVarargsBiFunction<Path, FileAttribute<?>, Path> DIRECTORY_CREATOR = TryFunctions.varargsBiFunction(
            Files::createDirectory, ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(FileAlreadyExistsException.class), NutFileAlreadyExistsException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(NoSuchFileException.class), NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(AccessDeniedException.class), NutAccessDeniedException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Creates the directory and any missing parents. An existing directory is not an error;
     * FileAlreadyExistsException arises only when the path exists as a non-directory.
     */
    private static final _IVarargsBiFunction<Path, FileAttribute<?>, Path> DIRECTORIES_CREATOR = TryFunctions.varargsBiFunction(
            Files::createDirectories, ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(FileAlreadyExistsException.class), NutFileAlreadyExistsException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(NoSuchFileException.class), NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(AccessDeniedException.class), NutAccessDeniedException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Creates a new empty file atomically, and fails with NutFileAlreadyExistsException if the
     * path already exists.
     */
    private static final _IVarargsBiFunction<Path, FileAttribute<?>, Path> FILE_CREATOR = TryFunctions.varargsBiFunction(
            Files::createFile, ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(FileAlreadyExistsException.class), NutFileAlreadyExistsException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(NoSuchFileException.class), NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(AccessDeniedException.class), NutAccessDeniedException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Lists the direct entries of a directory only, with no recursion. A non-directory maps to
     * NutNotDirectoryException, and the stream keeps the directory open until it is closed.
     */
    private static final _IFunction<Path, Stream<Path>> LIST_SUPPLIER = TryFunctions.function(
            Files::list,
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(NoSuchFileException.class), NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(NotDirectoryException.class), NutNotDirectoryException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(AccessDeniedException.class), NutAccessDeniedException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Wraps Files.move. AtomicMoveNotSupportedException is registered twice, once with
     * intermediateMessage and once with sourceMessage, ahead of the other mappings.
     */
    private static final _IVarargsTriFunction<Path, Path, CopyOption, Path> MOVER = TryFunctions.varargsTriFunction(
            Files::move,
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(AtomicMoveNotSupportedException.class), NutAtomicMoveNotSupportedException::new),
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(AtomicMoveNotSupportedException.class), NutAtomicMoveNotSupportedException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(DirectoryNotEmptyException.class), NutDirectoryNotEmptyException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(FileAlreadyExistsException.class), NutFileAlreadyExistsException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(NoSuchFileException.class), NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(AccessDeniedException.class), NutAccessDeniedException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Wraps Files.copy. With no options it fails when the target exists; a non-empty target
     * directory maps to NutDirectoryNotEmptyException.
     */
    private static final _IVarargsTriFunction<Path, Path, CopyOption, Path> COPIER = TryFunctions.varargsTriFunction(
            Files::copy,
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(DirectoryNotEmptyException.class), NutDirectoryNotEmptyException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(FileAlreadyExistsException.class), NutFileAlreadyExistsException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(NoSuchFileException.class), NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(AccessDeniedException.class), NutAccessDeniedException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Deletes one file or empty directory. A missing path throws NutNoSuchFileException rather
     * than being ignored.
     */
    private static final _IConsumer<Path> DELETER = TryFunctions.consumer(
            Files::delete,
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(DirectoryNotEmptyException.class), NutDirectoryNotEmptyException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(NoSuchFileException.class), NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(AccessDeniedException.class), NutAccessDeniedException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Walks the tree depth-first with the start path itself as the first element. Links are
     * followed only if FileVisitOption.FOLLOW_LINKS is passed, and walk() passes none.
     */
    private static final _IVarargsBiFunction<Path, FileVisitOption, Stream<Path>> WALKER = TryFunctions.varargsBiFunction(
            Files::walk,
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(NoSuchFileException.class), NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(AccessDeniedException.class), NutAccessDeniedException::new),
            ExceptionTransformers.intermediateMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Reads the whole file as one string in the given charset; it needs the Files.readString API.
     */
    private static final _IBiFunction<Path, Charset, String> STRING_READER =
            TryFunctions.biFunction(Files::readString,
                    ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                            NutNoSuchFileException::new),
                    ExceptionTransformers.intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                            NutAccessDeniedException::new),
                    ExceptionTransformers
                            .intermediateMessage(Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Reads every line eagerly into a list; line terminators are stripped.
     */
    private static final _IBiFunction<Path, Charset, List<String>> ALL_LINES_READER =
            TryFunctions.biFunction(Files::readAllLines,
                    ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                            NutNoSuchFileException::new),
                    ExceptionTransformers.intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                            NutAccessDeniedException::new),
                    ExceptionTransformers
                            .intermediateMessage(Clazz.ofLazy(IOException.class), NutIOException::new));
    
    /**
     * Produces a lazily read line stream that holds the file open, so callers must close it;
     * lines() attaches the cleanup to that close.
     */
    private static final _IBiFunction<Path, Charset, Stream<String>> LINES_READER = TryFunctions.biFunction(
            Files::lines,
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                    NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                    NutAccessDeniedException::new),
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Opens a raw input stream with the given open options.
     */
    private static final _IVarargsBiFunction<Path, OpenOption, InputStream> INPUT_STREAM_CREATOR =
            TryFunctions
                    .varargsBiFunction(Files::newInputStream,
                            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                                    NutNoSuchFileException::new),
                            ExceptionTransformers
                                    .intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                                            NutAccessDeniedException::new),
                            ExceptionTransformers
                                    .intermediateMessage(Clazz.ofLazy(IOException.class),
                                            NutIOException::new));
    /**
     * Opens a buffered reader that decodes with the given charset.
     */
    private static final _IBiFunction<Path, Charset, Reader> READER_CREATOR = TryFunctions.biFunction(
            Files::newBufferedReader,
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                    NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                    NutAccessDeniedException::new),
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Opens an output stream. With no open options, Files creates the file or truncates an
     * existing one.
     */
    private static final _IVarargsBiFunction<Path, OpenOption, OutputStream> OUTPUT_STREAM_CREATOR =
            TryFunctions
                    .varargsBiFunction(Files::newOutputStream,
                            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                                    NutNoSuchFileException::new),
                            ExceptionTransformers
                                    .intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                                            NutAccessDeniedException::new),
                            ExceptionTransformers
                                    .intermediateMessage(Clazz.ofLazy(IOException.class),
                                            NutIOException::new));
    /**
     * Opens a buffered writer that encodes with the given charset and open options.
     */
    private static final _IVarargsTriFunction<Path, Charset, OpenOption, Writer> WRITER_CREATOR =
            TryFunctions
                    .varargsTriFunction(Files::newBufferedWriter,
                            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                                    NutNoSuchFileException::new),
                            ExceptionTransformers
                                    .intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                                            NutAccessDeniedException::new),
                            ExceptionTransformers
                                    .intermediateMessage(Clazz.ofLazy(IOException.class),
                                            NutIOException::new));
    /**
     * Loads the whole file into one byte array, so the file size is limited by what fits in an
     * array.
     */
    private static final _IFunction<Path, byte[]> ALL_BYTES_READER = TryFunctions.function(Files::readAllBytes,
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(NoSuchFileException.class),
                    NutNoSuchFileException::new),
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(AccessDeniedException.class),
                    NutAccessDeniedException::new),
            ExceptionTransformers.intermediateMessage(Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * Plain method reference with no transformers. Files.getFileAttributeView throws no
     * IOException and returns null when the view is not supported.
     */
    private static final _IVarargsTriFunction<Path, Class<DosFileAttributeView>, LinkOption,
            DosFileAttributeView> DOS_FILE_ATTRIBUTE_VIEW_GETTER =
            Files::getFileAttributeView;
    /**
     * The testers from here on are plain method references because these Files methods throw no
     * IOException. They return false when the file is missing or cannot be checked.
     */
    private static final _IVarargsBiPredicate<Path, LinkOption> IS_DIRECTORY_TESTER =
            Files::isDirectory;
    private static final _IVarargsBiPredicate<Path, LinkOption> IS_REGULAR_FILE_TESTER =
            Files::isRegularFile;
    private static final _IPredicate<Path> IS_EXECUTABLE_TESTER =
            Files::isExecutable;
    private static final _IPredicate<Path> IS_READABLE_TESTER =
            Files::isReadable;
    private static final _IPredicate<Path> IS_WRITABLE_TESTER =
            Files::isWritable;
    
    
    /**
     * Null-checks the path, reads the NIO time, and wraps it in the library FileTime.
     */
    @Override
    @IncompleteCoverage
    public
    nut.java.portable.lib.common.io.core.FileTime getLastModifiedTime(nut.java.portable.lib.common.io.core.Path path) {
        return new nut.java.portable.lib.common.io.core.FileTime(LAST_MODIFIED_TIME_GETTER.exec(_HandlerObject.requireNonNull(path).toPath()));
    }
    
    @Override
    @IncompleteCoverage
    public
    nut.java.portable.lib.common.io.core.Path setLastModifiedTime(nut.java.portable.lib.common.io.core.Path path,
            nut.java.portable.lib.common.io.core.FileTime time) {
        // Both arguments are checked before either is converted, so a null time fails before any
        // disk access.
        _HandlerObject.requireAllNonNull(path, time);
        // time.unbox() gives the NIO FileTime, and the NIO path returned by Files is converted
        // back to a library Path.
        return nut.java.portable.lib.common.io.core.Path.fromPath(LAST_MODIFIED_TIME_SETTER.exec(path.toPath(), time.unbox()));
    }
    
    /**
     * Branches on pathSeparator() rather than on the file system's supported views. On Windows the
     * separator is "\", so the DOS branch is taken.
     */
    @Override
    @IncompleteCoverage
    public
    nut.java.portable.lib.common.io.core.Path setReadOnly(nut.java.portable.lib.common.io.core.Path path, boolean value) {
        // a "/" separator means a POSIX file system, anything else is treated as DOS
        if (_HandlerObject.equals(pathSeparator(), "/")) {
            return setPosixReadyOnly(path, value);
        } else {
            return setDosReadOnly(path, value);
        }
    }
    
    /**
     * Edits only the owner bits and leaves group and other bits as read. For example, rwxr-xr-x
     * set to true becomes r--r-xr-x. Set back to false, a regular file becomes rw-r-xr-x, while a
     * directory gets rwxr-xr-x.
     */
    @IncompleteCoverage
    protected
    nut.java.portable.lib.common.io.core.Path setPosixReadyOnly(nut.java.portable.lib.common.io.core.Path path, boolean value) {
        final Set<PosixFilePermission> permissions =
                POSIX_FILE_PERMISSIONS_GETTER.exec(path.toPath());
        // Owner read is always added, in both directions, so the owner keeps read access whether
        // or not the path is read-only.
        permissions.add(PosixFilePermission.OWNER_READ);
        if (value) {
            // Making a path read-only also removes owner execute, for directories as well as
            // files.
            permissions.remove(PosixFilePermission.OWNER_WRITE);
            permissions.remove(PosixFilePermission.OWNER_EXECUTE);
        } else {
            permissions.add(PosixFilePermission.OWNER_WRITE);
            // Execute is restored only for directories, where it lets the owner enter them. An
            // empty LinkOption array means a symbolic link is judged by its target.
            if (IS_DIRECTORY_TESTER.test(path.toPath(), new LinkOption[0])) {
                permissions.add(PosixFilePermission.OWNER_EXECUTE);
            }
        }
        // The whole edited set is written back, so group and other bits come out exactly as they
        // were read.
        POSIX_FILE_PERMISSIONS_SETTER.exec(path.toPath(),
                permissions);
        // Returns the same library path it was given, not a converted copy.
        return path;
    }
    
    /**
     * Gets the DOS view for the path, following links, and sets or clears its read-only flag.
     */
    @IncompleteCoverage
    protected
    nut.java.portable.lib.common.io.core.Path setDosReadOnly(nut.java.portable.lib.common.io.core.Path path, boolean value) {
        final DosFileAttributeView view = DOS_FILE_ATTRIBUTE_VIEW_GETTER.exec(_HandlerObject.requireNonNull(path).toPath(),
                DosFileAttributeView.class);
        DOS_FILE_ATTRIBUTE_VIEW_READ_ONLY_SETTER.perform(view, value);
        return path;
    }
    
    /**
     * Both paths are null-checked before any conversion, then compared through the NIO file
     * identity check.
     */
    @Override
    @IncompleteCoverage
    public
    boolean isSameFile(nut.java.portable.lib.common.io.core.Path path1, nut.java.portable.lib.common.io.core.Path path2) {
        return IS_SAME_FILE_TESTER.test(_HandlerObject.requireNonNull(path1).toPath(),
                _HandlerObject.requireNonNull(path2).toPath());
    }
    
    /**
     * Separator of the default file system, for example "/" on Unix-like systems. setReadOnly,
     * move and delete all use this value to choose between POSIX and DOS handling.
     */
    @Override
    @IncompleteCoverage
    public
    String pathSeparator() {
        return FileSystems.getDefault().getSeparator();
    }
    
    /**
     * Returns false rather than throwing when the path is missing or access cannot be checked.
     */
    @Override
    @IncompleteCoverage
    public
    boolean isExecutable(nut.java.portable.lib.common.io.core.Path path) {
        return IS_EXECUTABLE_TESTER.test(_HandlerObject.requireNonNull(path).toPath());
    }
    
    /**
     * Same no-throw contract as isExecutable, for read access.
     */
    @Override
    @IncompleteCoverage
    public
    boolean isReadable(nut.java.portable.lib.common.io.core.Path path) {
        return IS_READABLE_TESTER.test(_HandlerObject.requireNonNull(path).toPath());
    }
    
    /**
     * Same no-throw contract, for write access. move and delete use it to detect a DOS read-only
     * file.
     */
    @Override
    @IncompleteCoverage
    public
    boolean isWritable(nut.java.portable.lib.common.io.core.Path path) {
        return IS_WRITABLE_TESTER.test(_HandlerObject.requireNonNull(path).toPath());
    }
    
    /**
     * Unlike the other is-methods, this one can throw the mapped Nut exceptions.
     */
    @Override
    @IncompleteCoverage
    public
    boolean isHidden(nut.java.portable.lib.common.io.core.Path path) {
        return IS_HIDDEN_TESTER.test(_HandlerObject.requireNonNull(path).toPath());
    }
    
    /**
     * Follows symbolic links, so a link to a directory counts as a directory.
     */
    @Override
    @IncompleteCoverage
    public
    boolean isDirectory(nut.java.portable.lib.common.io.core.Path path) {
        return IS_DIRECTORY_TESTER.test(_HandlerObject.requireNonNull(path).toPath(), new LinkOption[0]);
    }
    
    /**
     * Follows links as isDirectory does; false covers both a missing path and a path that is not a
     * regular file.
     */
    @Override
    @IncompleteCoverage
    public
    boolean isRegularFile(nut.java.portable.lib.common.io.core.Path path) {
        return IS_REGULAR_FILE_TESTER.test(_HandlerObject.requireNonNull(path).toPath(), new LinkOption[0]);
    }
    
    /**
     * Returns the size in bytes, or throws the mapped exceptions when the size cannot be read.
     */
    @Override
    @IncompleteCoverage
    public
    long size(nut.java.portable.lib.common.io.core.Path path) {
        return SIZE_SUPPLIER.exec(_HandlerObject.requireNonNull(path).toPath());
    }
    
    /**
     * Follows links and returns false both for a missing file and when existence cannot be
     * determined.
     */
    @Override
    @IncompleteCoverage
    public
    boolean exists(nut.java.portable.lib.common.io.core.Path path) {
        return Files.exists(_HandlerObject.requireNonNull(path).toPath());
    }
    
    /**
     * The class holds no cached state, so clearing only calls _Handler.idle().
     */
    @Override
    @IncompleteCoverage
    public
    void clear() {
        _Handler.idle();
    }
    
    /**
     * Turns the default file system's root directories into a library list, converting each with
     * pathFrom. A Unix-like system yields a single "/" root.
     */
    @Override
    @IncompleteCoverage
    public
    _IList<nut.java.portable.lib.common.io.core.Path> rootPaths() {
        return nut.java.portable.lib.common.util.stream.Stream
                .ofSpliterator(JavaIterable.of(FileSystems.getDefault().getRootDirectories()).spliterator())
                .map(this::pathFrom)
                .collect(Collectors.toList());
    }
    
    @Override
    @IncompleteCoverage
    public
    nut.java.portable.lib.common.io.core.Path createDirectory(nut.java.portable.lib.common.io.core.Path path) {
        // Fails if the path already exists, while createDirectories tolerates an existing
        // directory.
        return nut.java.portable.lib.common.io.core.Path.fromPath(DIRECTORY_CREATOR.exec(_HandlerObject.requireNonNull(path).toPath()));
    }
    
    @Override
    @IncompleteCoverage
    public
    nut.java.portable.lib.common.io.core.Path createDirectories(nut.java.portable.lib.common.io.core.Path path) {
        // Returns the requested path, converted back from the NIO result.
        return nut.java.portable.lib.common.io.core.Path.fromPath(DIRECTORIES_CREATOR.exec(_HandlerObject.requireNonNull(path).toPath()));
    }
    
    @Override
    @IncompleteCoverage
    public
    nut.java.portable.lib.common.io.core.Path move(nut.java.portable.lib.common.io.core.Path source,
            nut.java.portable.lib.common.io.core.Path target, _ICopyOption... options) {
        // Every argument is checked before the read-only flag is touched, so a bad call changes
        // nothing on disk.
        _HandlerObject.requireAllNonNull(source, target, options);
        // only a DOS read-only flag can stop a move; it is cleared for the move and set again on the file after it
        final boolean readOnly = !_HandlerObject.equals(pathSeparator(), "/") && !isWritable(source);
        // The flag is cleared on the source before the move is attempted.
        if (readOnly) {
            setReadOnly(source, false);
        }
        // moved starts as source so that, if the move throws, the finally block restores the flag
        // on the source, which is still in place.
        nut.java.portable.lib.common.io.core.Path moved = source;
        try {
            // _ICopyOption.unbox turns the library options into NIO CopyOptions. With no options,
            // an existing target fails with NutFileAlreadyExistsException.
            moved = nut.java.portable.lib.common.io.core.Path.fromPath(MOVER.exec(source.toPath(),
                    target.toPath(),
                    _ICopyOption.unbox(options)));
            return moved;
        } finally {
            // After a successful move, the flag is set on the returned target path. For example,
            // read-only a.txt moved to b.txt leaves b.txt read-only.
            if (readOnly) {
                setReadOnly(moved, true);
            }
        }
    }
    
    @Override
    @IncompleteCoverage
    public
    nut.java.portable.lib.common.io.core.Path copy(nut.java.portable.lib.common.io.core.Path source,
            nut.java.portable.lib.common.io.core.Path target, _ICopyOption... options) {
        // Copy leaves any read-only flag alone. The copy gets whatever attributes Files.copy gives
        // it for the given options.
        _HandlerObject.requireAllNonNull(source, target, options);
        return nut.java.portable.lib.common.io.core.Path.fromPath(COPIER.exec(source.toPath(),
                target.toPath(),
                _ICopyOption.unbox(options)));
    }
    
    @Override
    @IncompleteCoverage
    public
    void delete(nut.java.portable.lib.common.io.core.Path path) {
        // as in move: only a DOS read-only flag can stop a delete, and it is set again when the delete fails
        final boolean readOnly = !_HandlerObject.equals(pathSeparator(), "/") && !isWritable(_HandlerObject.requireNonNull(path));
        if (readOnly) {
            setReadOnly(path, false);
        }
        // On success the flag is not restored, because the file is gone.
        try {
            DELETER.perform(path.toPath());
        } catch (RuntimeException exception) {
            // Only RuntimeException is caught here. The flag is put back before the same exception
            // is rethrown, so a failed delete leaves the file read-only as before.
            if (readOnly) {
                setReadOnly(path, true);
            }
            throw exception;
        }
    }
    
    @Override
    @IncompleteCoverage
    public
    nut.java.portable.lib.common.io.core.Path createFile(nut.java.portable.lib.common.io.core.Path path) {
        // Returns the created path, converted back. An existing file fails with
        // NutFileAlreadyExistsException rather than being reused.
        return nut.java.portable.lib.common.io.core.Path.fromPath(FILE_CREATOR.exec(_HandlerObject.requireNonNull(path).toPath()));
    }
    
    @Override
    @IncompleteCoverage
    public
    nut.java.portable.lib.common.util.stream.Stream<nut.java.portable.lib.common.io.core.Path> list(nut.java.portable.lib.common.io.core.Path path) {
        // Each listed NIO path is converted lazily as the library stream is consumed. The open
        // directory handle goes with the returned stream, so callers must close it.
        return nut.java.portable.lib.common.util.stream.Stream.fromApi(LIST_SUPPLIER.exec(_HandlerObject.requireNonNull(path).toPath()))
                .map(nut.java.portable.lib.common.io.core.Path::fromPath)
                .closing();
    }
    
    @Override
    @IncompleteCoverage
    public
    nut.java.portable.lib.common.util.stream.Stream<nut.java.portable.lib.common.io.core.Path> walk(nut.java.portable.lib.common.io.core.Path path) {
        // The first element is the start path itself, followed by its descendants in depth-first
        // order, each converted to a library Path.
        return nut.java.portable.lib.common.util.stream.Stream.fromApi(WALKER.exec(_HandlerObject.requireNonNull(path).toPath()))
                .map(nut.java.portable.lib.common.io.core.Path::fromPath).closing();
    }
    
    @Override
    @IncompleteCoverage
    public
    String pathOfHomeString() {
        // Reads the user.home system property, which gives the current user's home directory.
        return System.getProperty("user.home");
    }
    
    @Override
    @IncompleteCoverage
    public
    String pathOfTmpString() {
        // Reads java.io.tmpdir, the default location for temporary files.
        return System.getProperty("java.io.tmpdir");
    }
    
    @Override
    @IncompleteCoverage
    public
    String pathOfWorkingString() {
        // Reads user.dir, the JVM's working directory at startup.
        return System.getProperty("user.dir");
    }
    
    
    @Override
    @IncompleteCoverage
    public
    _IInStream newFileInStream(FileOptions options) {
        // Arguments run left to right, so computeReadOptions finishes before options.unbox()
        // supplies the open options. Unlike readString, this method does not call finish() itself;
        // the opened stream is passed back through options.box.
        return options.box(_HandlerIO.factory().newJavaInStream(INPUT_STREAM_CREATOR.exec(computeReadOptions(options).targetPath().toPath(),
                options.unbox())));
    }
    
    @Override
    @IncompleteCoverage
    public
    _IOutStream newFileOutStream(FileOptions options) {
        // Same order as newFileInStream, using the write computation. With no open options from
        // unbox, the file is created or truncated.
        return options.box(_HandlerIO.factory().newJavaOutStream(OUTPUT_STREAM_CREATOR.exec(computeWriteOptions(options).targetPath().toPath(),
                options.unbox())));
    }
    
    @Override
    @IncompleteCoverage
    public
    _IInReader newFileInReader(FileOptions options) {
        // The charset comes from options.computeCharset(), unboxed to an NIO Charset, after the
        // read options are computed.
        return options.box(_HandlerIO.factory().newJavaInReader(READER_CREATOR.exec(computeReadOptions(options).targetPath().toPath(),
                options.computeCharset().unbox())));
    }
    
    @Override
    @IncompleteCoverage
    public
    _IOutWriter newFileOutWriter(FileOptions options) {
        // The charset and the open options are both taken from options after computeWriteOptions
        // has run, then the writer is boxed.
        return options.box(_HandlerIO.factory().newJavaOutWriter(WRITER_CREATOR.exec(computeWriteOptions(options).targetPath().toPath(),
                options.computeCharset().unbox(), options.unbox())));
    }

    @Override
    @IncompleteCoverage
    public
    String readString(FileOptions options) {
        // The file is read fully inside try, so finish() runs once the content is in memory or the
        // read has failed.
        try {
            // Its return value is not used; the path is then taken from options.targetPath()
            // itself.
            computeReadOptions(options);
            return STRING_READER.exec(options.targetPath().toPath(), options.computeCharset().unbox());
        } finally {
            options.finish();
        }
    }

    @Override
    @IncompleteCoverage
    public
    _IList<String> readAllLines(FileOptions options) {
        try {
            computeReadOptions(options);
            // The NIO list of lines is wrapped with javaListOf into a library _IList.
            return _HandlerCollection.factory().javaListOf(ALL_LINES_READER.exec(options.targetPath().toPath(), options.computeCharset().unbox()));
        } finally {
            options.finish();
        }
    }
    
    @Override
    @IncompleteCoverage
    public
    byte[] readAllBytes(FileOptions options) {
        // Same shape as readString: options are computed, all bytes are read, then finish() runs
        // either way.
        try {
            computeReadOptions(options);
            return ALL_BYTES_READER.exec(options.targetPath().toPath());
        } finally {
            options.finish();
        }
    }
    
    @Override
    @IncompleteCoverage
    public
    nut.java.portable.lib.common.util.stream.Stream<String> lines(FileOptions options) {
        // Lines are read lazily, so finish() cannot run here. It is registered with onClose and
        // runs when the caller closes the stream. If opening the file throws, no stream exists and
        // finish() is not called.
        return nut.java.portable.lib.common.util.stream.Stream.fromApi(LINES_READER.exec(computeReadOptions(options).targetPath().toPath(),
                options.computeCharset().unbox())).onClose(options::finish).closing();
    }

}
