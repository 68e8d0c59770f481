package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core.Locale;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.exception.NutFileAlreadyExistsException;
import nut.java.portable.lib.common.io.exception.NutNoSuchFileException;
import nut.java.portable.lib.common.library.LibraryPool;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.regex.Matcher;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;
import nut.java.portable.reflect.common.IncompleteCoverage;

/**
 * <p>
 * Interface for file system operations, extending {@link _IPathContext} and {@link _ILockAble}.
 * Provides methods for file and directory management, across different platforms.
 * This interface defines a contract for interacting with the file system.
 * <p>
 * Extends {@link _IPathContext} and {@link _ILockAble}.
 *
 * @see _IPathContext For path information
 * @see _ILockAble For locking support
 */
@API
public interface _IFileSystem extends _IPathContext, _ILockAble {
    /**
     * A pattern matching localized `.properties` files.
     */
    Pattern LOCALE_PATTERN = Pattern.compile(".+?(?:_(\\w+?))?(?:_(\\w+?))?\\.properties");

    /**
     * A pattern matching Linux-style absolute paths.
     */
    Pattern LINUX_ABSOLUTE_PATH_PATTERN = Pattern.compile("^[@~/].*?$");

    /**
     * A pattern matching Windows-style absolute paths.
     */
    Pattern WINDOWS_ABSOLUTE_PATH_PATTERN = Pattern.compile("^(?:[@~]|\\w:\\\\|\\\\\\\\).*?$");

    /**
     * A pattern for splitting path segments.
     */
    Pattern SEGMENT_SPLIT_PATTERN = Pattern.compile("(/|(?<!\\\\)\\\\(?!\\\\))");

    /**
     * Audits the file system to determine if an operation has affected any paths.
     * <p>
     * This is done to allow for easier undoing of a failed operation or for providing
     * feedback to the user.
     *
     * @return a {@link _ISet} containing the {@link Path}s affected
     */
    default _ISet<Path> auditResults() {
        // By default nothing is reported as affected, which matches isAuditing returning false.
        return _HandlerCollection.emptySet();
    }

    /**
     * Checks whether this file system is auditing its operations.
     *
     * @return {@code true} if auditing, {@code false} otherwise
     */
    default boolean isAuditing() {
        return false;
    }

    /**
     * Retrieves the last modified time of the file at the given path.
     *
     * @param path the path of the file or directory
     * @return the last modified time of the file
     */
    FileTime getLastModifiedTime(Path path);

    /**
     * Sets the last modified time of the file at the given path.
     *
     * @param path         the path of the file or directory
     * @param lastModified the last modified time
     */
    Path setLastModifiedTime(Path path, FileTime lastModified);

    /**
     * Sets the read-only status of the file at the given path.
     *
     * @param path     the path of the file or directory
     * @param readOnly whether the file should be set to read-only
     * @return the set {@link Path}
     */
    Path setReadOnly(Path path, boolean readOnly);

    /**
     * Checks if {@link Path}s {@code a} and {@code b} locate the same file or directory.
     * <p>
     * For possible aliasing or {@link java.nio.file.Path} instances, check the JavaDocs
     * of {@link java.nio.file.Path#equals(Object)}.
     *
     * @param a {@link Path}s to be checked
     * @param b {@link Path}s to be checked
     * @return {@code true} if both paths refer to the same entity in the file system,
     * {@code false} otherwise
     * @see java.nio.file.Files#isSameFile(java.nio.file.Path, java.nio.file.Path)
     * @see java.nio.file.Path#equals(Object)
     */
    boolean isSameFile(Path a, Path b);

    /**
     * Checks to see if a {@link Path} is executable.
     *
     * @param path {@link Path} to be checked
     * @return Whether the {@link Path} is executable
     * @see java.nio.file.Files#isExecutable(java.nio.file.Path)
     */
    boolean isExecutable(Path path);

    /**
     * Checks to see if a {@link Path} is readable.
     *
     * @param path {@link Path} to be checked
     * @return Whether the path given rules {@code READ} permission or not
     */
    boolean isReadable(Path path);

    /**
     * Checks to see if a {@link Path} is writable.
     *
     * @param path {@link Path} to be checked
     * @return Whether the path given rules {@code WRITE} permission or not
     */
    boolean isWritable(Path path);

    /**
     * Checks to see if a {@link Path} is non-visible to the user.
     *
     * @param path {@link Path} to be checked
     * @return Whether the path is marked hidden or not.
     * @see java.nio.file.Files#isHidden(java.nio.file.Path)
     */
    boolean isHidden(Path path);

    /**
     * Checks to see if a {@link Path} is a standard file.
     *
     * @param path {@link Path} to be checked
     * @return whether the path is a {@code RegularFile}
     * @see java.nio.file.Files#isRegularFile(java.nio.file.Path)
     */
    boolean isRegularFile(Path path);

    /**
     * Checks to see if a {@link Path} is a directory.
     *
     * @param path {@link Path} to be checked
     * @return whether the path is a {@code Directory}
     * @see java.nio.file.Files#isDirectory(java.nio.file.Path)
     */
    boolean isDirectory(Path path);

    /**
     * Fetches the size of a file given its path.
     *
     * @param path the path of the file or directory
     * @return the size of the file or directory in bytes
     */
    long size(Path path);

    /**
     * Checks whether a {@link Path} exists in the file system.
     *
     * @param path {@link Path} to be checked
     * @return Whether to file exists or not.
     * @see java.nio.file.Files#exists(java.nio.file.Path, java.nio.file.LinkOption...)
     */
    boolean exists(Path path);

    /**
     * Clear the file system of all files and directories.
     */
    void clear();

    /**
     * Fetches the root paths of this file system.
     * <p>
     * These are the paths that will be at the top of the directory tree of the system, often
     * the labeled partitions in the system.
     *
     * @return list of the root paths of this file system
     * @see java.nio.file.FileSystem#getRootDirectories()
     */
    _IList<Path> rootPaths();

    /**
     * Creates a new file.
     *
     * @param path {@link Path} of the new file.
     * @return the {@link Path} of the generated file.
     */
    Path createFile(Path path);

    /**
     * Creates a new directory.
     *
     * @param path {@link Path} of the new directory.
     * @return the {@link Path} of the generated directory.
     */
    Path createDirectory(Path path);

    /**
     * Create a new hierarchy of directories.
     *
     * @param path {@link Path} of the new directory hierarchy without a file that would be
     *             created in that directory.
     * @return the {@link Path} pointing to the lowest directory generated in the hierarchy.
     */
    Path createDirectories(Path path);

    /**
     * Move a file from its current location to a target location.
     * <p>
     * The {@code options} determine if the target will be overwritten or if and how specific
     * elements of the original file will be moved along with it. Atomic transfers are also possible
     * but will throw an exception if not supported.
     *
     * @param original The current {@link Path} of the file that will be moved.
     * @param target   The target {@link Path} of the new location the file will be moved to.
     * @param options  The options for the resulting behaviour of the move.
     * @return the changed {@link Path}, preferably an equivalent {@link Path} to {@code target}.
     * @see _ICopyOption
     */
    Path move(Path original, Path target, _ICopyOption... options);

    /**
     * Copy a file from its current location to a target location.
     * <p>
     * The {@code options} determine if the target will be overwritten or if and how specific
     * elements of the original file will be copied along with it. Atomic transfers are also possible
     * for copying but will throw an exception if not supported.
     *
     * @param original The current {@link Path} of the file that will be copied.
     * @param target   The target {@link Path} of the new location the file will be copied to.
     * @param options  The options for the resulting behaviour of the copy.
     * @return the new copied {@link Path}, preferably an equivalent {@link Path} to {@code target}.
     * @see _ICopyOption
     */
    Path copy(Path original, Path target, _ICopyOption... options);

    /**
     * Delete a file or any number of files in a directory hierarchy.
     * <p>
     * Important note: This will delete directories even if they are not empty. Make sure no
     * important files reside in the hierarchy before deletion.
     *
     * @param path The root {@link Path} to delete.
     */
    void delete(Path path);

    /**
     * Lists the contents of a directory.
     *
     * @param path The {@link Path} of the directory to list.
     * @return A {@link Stream} of the {@link Path}s in the directory.
     */
    Stream<Path> list(Path path);

    /**
     * Recursively walks through a directory and all its subdirectories.
     *
     * @param path The {@link Path} of the directory to walk through.
     * @return A {@link Stream} of the {@link Path}s in the directory and its subdirectories.
     */
    Stream<Path> walk(Path path);

    /**
     * Creates a new input stream for reading from a file.
     *
     * @param options The {@link FileOptions} for the new input stream.
     * @return A new {@link _IInStream} instance for reading from the file.
     */
    _IInStream newFileInStream(FileOptions options);

    /**
     * Creates a new output stream for writing to a file.
     *
     * @param options The {@link FileOptions} for the new output stream.
     * @return A new {@link _IOutStream} instance for writing to the file.
     */
    _IOutStream newFileOutStream(FileOptions options);

    /**
     * Creates a new input reader for reading from a file.
     *
     * @param options The {@link FileOptions} for the new input reader.
     * @return A new {@link _IInReader} instance for reading from the file.
     */
    _IInReader newFileInReader(FileOptions options);

    /**
     * Creates a new output writer for writing to a file.
     *
     * @param options The {@link FileOptions} for the new output writer.
     * @return A new {@link _IOutWriter} instance for writing to the file.
     */
    _IOutWriter newFileOutWriter(FileOptions options);

    /**
     * Reads all lines from a file.
     *
     * @param options The {@link FileOptions} for the file.
     * @return A {@link _IList} containing all the lines in the file.
     */
    _IList<String> readAllLines(FileOptions options);

    /**
     * Reads all bytes from a file.
     *
     * @param options The {@link FileOptions} for the file.
     * @return A byte array containing all the data in the file.
     */
    byte[] readAllBytes(FileOptions options);

    /**
     * Opens a file as a stream of lines.
     *
     * @param options The {@link FileOptions} for the file.
     * @return A {@link Stream} of the lines in the file.
     */
    Stream<String> lines(FileOptions options);

    /**
     * Reads all content from a file as a single string.
     *
     * @param options The {@link FileOptions} for the file.
     * @return A string containing all the content of the file.
     */
    String readString(FileOptions options);

    /**
     * Checks if this file system is compatible with another file system.
     * <p>
     * Two file systems are compatible if they have the same path separator and the same root paths.
     *
     * @param fileSystem The other file system to check compatibility with.
     * @return {@code true} if the file systems are compatible, {@code false} otherwise.
     */
    default boolean isCompatible(_IFileSystem fileSystem) {
        // Root paths are compared only when the separators match. merge passes paths between
        // systems as they are, which is why it needs both to agree.
        return _HandlerObject.equals(pathSeparator(), fileSystem.pathSeparator()) && _HandlerCollection.equals(
                rootPaths(),
                fileSystem.rootPaths(),
                false
        );
    }

    /**
     * Finds the index of the first differing byte in two files.
     * <p>
     * Acts like {@link java.nio.file.Files#mismatch(Path, Path)}.
     *
     * @return the index of the first differing byte in the two files, or -1 if the files have the same content
     * @see java.nio.file.Files#mismatch(Path, Path)
     */
    @IncompleteCoverage
    default long mismatch(Path a, Path b) {
        // A file always matches itself, so -1 is returned without opening either stream.
        if (isSameFile(a, b)) {
            return -1L;
        }
        // The streams close in reverse order. If opening the second one fails, the first is still
        // closed.
        try (
            _IInStream streamA = newFileInStream(FileOptions.of(a));
            _IInStream streamB = newFileInStream(FileOptions.of(b))
        ) {
            return _IIOService.sharedInstance().mismatch(streamA, streamB);
        }
    }

    /**
     * Copies all bytes from a file input stream to a target path.
     *
     * @param stream  The {@link _IInStream} to copy from.
     * @param path    The target {@link Path} to copy to.
     * @param options The copy options.
     * @return The number of bytes copied.
     */
    default long copy(_IInStream stream, Path path, _ICopyOption... options) {
        // The set drops repeated options, so REPLACE_EXISTING given twice acts once.
        _ISet<_ICopyOption> optionSet = _HandlerCollection.asSet(options);

        // Only REPLACE_EXISTING is accepted. Any other option, ATOMIC_MOVE included, is rejected
        // here before the target is touched.
        for (_ICopyOption _option : optionSet) {
            if (_option != StandardCopyOption.REPLACE_EXISTING) {
                throw _HandlerException.newOptionInstance(
                    NutUnsupportedOperationException::new,
                    "copy.options",
                    _option
                );
            }
        }
        // CREATE_NEW below refuses an existing target, so replacing means deleting that target
        // first. delete removes whole hierarchies, so a directory at the target goes with
        // everything in it. If the open or the transfer then fails, the old content is already
        // gone and is not restored.
        if (optionSet.contains(StandardCopyOption.REPLACE_EXISTING)) {
            deleteIfExists(path);
        }
        //noinspection resource
        try (
            _IOutStream outStream = newFileOutStream(
                FileOptions.of(path, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE))
        ) {
            // Returns the number of bytes transferred. Only the output opened here is closed; the
            // caller still owns stream.
            return stream.transferTo(outStream);
        }
    }

    /**
     * Copies all bytes from a file to an output stream, writing from the absolute beginning,
     * and without flushing or closing.
     *
     * @param path   The {@link Path} of the file to copy from.
     * @param stream The {@link _IOutStream} to copy to.
     * @return The number of bytes copied.
     */
    default long copy(Path path, _IOutStream stream) {
        //noinspection resource
        try (
            _IInStream inStream = newFileInStream(FileOptions.of(path))
        ) {
            // Only the input opened here is closed. The caller's stream is left open and
            // unflushed.
            return inStream.transferTo(stream);
        }
    }

    /**
     * Writes all bytes from an input stream to a file.
     *
     * @param stream  The {@link _IInStream} to read from.
     * @param options The {@link FileOptions} for the file.
     */
    default void write(_IInStream stream, FileOptions options) {
        //noinspection resource
        try (
            _IOutStream outStream = newFileOutStream(options)
        ) {
            // Closes only the output it opens. Whether existing content survives depends on
            // options, which pass through unchanged.
            stream.transferTo(outStream);
        }
    }

    /**
     * Writes all content from a reader to a file.
     *
     * @param reader  The {@link _IInReader} to read from.
     * @param options The {@link FileOptions} for the file.
     */
    default void write(_IInReader reader, FileOptions options) {
        //noinspection resource
        try (
            _IOutWriter outWriter = newFileOutWriter(options)
        ) {
            // Closes only the writer it opens. The caller's reader stays open.
            reader.transferTo(outWriter);
        }
    }

    /**
     * Writes all bytes from a byte array to a file.
     *
     * @param bytes   The byte array to write.
     * @param options The {@link FileOptions} for the file.
     */
    default void write(byte[] bytes, FileOptions options) {
        // Goes through the stream overload, so byte input opens the file exactly as stream input
        // does.
        write(
            _IIOFactory.sharedInstance().newByteArrayInStream(bytes),
            options
        );
    }

    /**
     * Writes a string to a file.
     *
     * @param content The string to write.
     * @param options The {@link FileOptions} for the file.
     */
    default void write(String content, FileOptions options) {
        // Goes through the reader overload, so character encoding is left to newFileOutWriter and
        // the options.
        write(
            _IIOFactory.sharedInstance().newStringInReader(content),
            options
        );
    }

    /**
     * Creates a temporary file at the given path relative to the temporary directory.
     *
     * @param tmpPath The path relative to the temporary directory.
     * @return The {@link Path} of the created temporary file.
     */
    default Path createTempFile(Path tmpPath) {
        // createFile makes one file only. Its parent under the temporary directory must already
        // exist, which createTempDirectories can provide.
        return createFile(pathOfTmp().join(tmpPath));
    }

    /**
     * Creates a temporary directory at the given path relative to the temporary directory.
     *
     * @param tmpPath The path relative to the temporary directory.
     * @return The {@link Path} of the created temporary directory.
     */
    default Path createTempDirectory(Path tmpPath) {
        // Creates one level only. Nested paths need createTempDirectories.
        return createDirectory(pathOfTmp().join(tmpPath));
    }

    /**
     * Creates a temporary directory hierarchy at the given path relative to the temporary
     * directory.
     *
     * @param tmpPath The path relative to the temporary directory.
     * @return The {@link Path} of the last directory created in the hierarchy.
     */
    default Path createTempDirectories(Path tmpPath) {
        return createDirectories(pathOfTmp().join(tmpPath));
    }

    /**
     * Joins a list of strings together with the path separator.
     *
     * @param path The list of strings to join.
     * @return The joined string.
     */
    default String join(String... path) {
        // With separator "/", ("a", "b", "c") gives "a/b/c"; no separator follows the last part,
        // and an empty array gives "". Parts are not trimmed, so "a/" and "b" give "a//b", and a
        // null part becomes "null".
        String p = "";
        String s = pathSeparator();
        for (int i = 0; i < _HandlerArray.length(path); i++) {
            p += path[i] + (i + 1 < _HandlerArray.length(path) ? s : "");
        }
        return p;
    }

    /**
     * Creates a file if it does not already exist.
     *
     * @param path The {@link Path} of the file to create.
     * @return The {@link Path} of the created file.
     */
    default Path createFileIfNotExists(Path path) {
        // The lock is held across the check and the create, so no other holder of this lock can
        // create the file in between. An existing path is returned as is, even when it is a
        // directory.
        try (
            NutLock _ = lock()
        ) {
            return exists(path) ? path : createFile(path);
        }
    }

    /**
     * Deletes a file if it exists.
     *
     * @param path The {@link Path} of the file to delete.
     * @return {@code true} if the file was deleted, {@code false} otherwise.
     */
    default boolean deleteIfExists(Path path) {
        // Unlike createFileIfNotExists, this takes no lock. Callers needing the check and the
        // delete to act as one step must hold lock() themselves. An existing directory is deleted
        // with its contents.
        if (exists(path)) {
            delete(path);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates an empty {@link Path} instance for this file system.
     *
     * @return A new empty {@link Path} instance.
     */
    default Path pathEmpty() {
        // Each call returns a fresh path whose context is this file system. Segments joined onto
        // it follow this system's splitting and absolute-path rules.
        return new FileSystemPath(this);
    }

    /**
     * Creates a {@link Path} instance from a {@link java.nio.file.Path} instance and this file
     * system.
     *
     * @param path The {@link java.nio.file.Path} to convert.
     * @return A new {@link Path} instance.
     */
    default Path pathFrom(java.nio.file.Path path) {
        // Joining onto an empty path makes the result belong to this file system rather than the
        // source path's.
        return pathEmpty().join(path);
    }

    /**
     * Creates a {@link Path} instance from a list of strings and this file system.
     *
     * @param segments The list of strings to create the path from.
     * @return A new {@link Path} instance.
     */
    default Path pathOf(_IList<String> segments) {
        return pathEmpty().join(segments);
    }

    /**
     * Creates a {@link Path} instance from a varargs array of strings and this file system.
     *
     * @param segments The varargs array of strings to create the path from.
     * @return A new {@link Path} instance.
     */
    default Path pathOf(String... segments) {
        // The varargs become a list and are joined in the given order.
        return pathOf(_HandlerCollection.asList(segments));
    }

    /**
     * Creates a {@link Path} instance from the home directory of this file system.
     *
     * @return A new {@link Path} instance.
     */
    default Path pathOfHome() {
        return pathOf(pathOfHomeString());
    }

    /**
     * Creates a {@link Path} instance from the home directory of this file system and a string
     * path.
     *
     * @param path The string path to append to the home directory.
     * @return A new {@link Path} instance.
     */
    default Path pathOfHome(String path) {
        return pathOf(pathOfHomeString(path));
    }

    /**
     * Creates a {@link Path} instance from the Nut data directory of this file system.
     *
     * @return A new {@link Path} instance.
     */
    default Path pathOfNut() {
        return pathOf(pathOfNutString());
    }

    /**
     * Creates a {@link Path} instance from the Nut data directory of this file system and a string
     * path.
     *
     * @param path The string path to append to the Nut data directory.
     * @return A new {@link Path} instance.
     */
    default Path pathOfNut(String path) {
        return pathOf(pathOfNutString(path));
    }

    /**
     * Creates a {@link Path} instance from the Nut application directory of this file system.
     *
     * @return A new {@link Path} instance.
     */
    default Path pathOfNutApp() {
        return pathOf(pathOfNutAppString());
    }

    /**
     * Creates a {@link Path} instance from the Nut application directory of this file system and a
     * string path.
     *
     * @param path The string path to append to the Nut application directory.
     * @return A new {@link Path} instance.
     */
    default Path pathOfNutApp(String path) {
        return pathOf(pathOfNutAppString(path));
    }

    /**
     * Creates a {@link Path} instance from the temporary directory of this file system.
     *
     * @return A new {@link Path} instance.
     */
    default Path pathOfTmp() {
        return pathOf(pathOfTmpString());
    }

    /**
     * Creates a {@link Path} instance from the temporary directory of this file system and a string
     * path.
     *
     * @param path The string path to append to the temporary directory.
     * @return A new {@link Path} instance.
     */
    default Path pathOfTmp(String path) {
        return pathOf(pathOfTmpString(path));
    }

    /**
     * Creates a {@link Path} instance from the working directory of this file system.
     *
     * @return A new {@link Path} instance.
     */
    default Path pathOfWorking() {
        return pathOf(pathOfWorkingString());
    }

    /**
     * Creates a {@link Path} instance from the working directory of this file system and a string
     * path.
     *
     * @param path The string path to append to the working directory.
     * @return A new {@link Path} instance.
     */
    default Path pathOfWorking(String path) {
        return pathOf(pathOfWorkingString(path));
    }

    /**
     * Merges the contents of another file system into this one.
     *
     * @param fileSystem    The {@link _IFileSystem} to merge from.
     * @param from          The starting {@link Path} in the other file system.
     * @param mergeStrategy The {@link MergeStrategy} to use when a file already exists.
     * @param transferStrategy The {@link TransferStrategy} to use when transferring files.
     */
    default void merge(
        _IFileSystem fileSystem,
        Path from,
        MergeStrategy mergeStrategy,
        TransferStrategy transferStrategy
    ) {
        // Only this file system's lock is held. The source file system is not locked while it is
        // walked and read.
        try (NutLock _ = lock()) {
            _IConsumer<Path> accumulate;
            // With NO_CONTENT an existing target is deleted, with its contents if it is a
            // directory, and an empty file is made in its place. Past the PREFER_OLD skip the
            // merge strategy plays no part, so COMBINE and PREFER_NEW give the same result here.
            if (transferStrategy == TransferStrategy.NO_CONTENT) {
                accumulate = p -> {
                    if (exists(p)) {
                        delete(p);
                    }
                    createFile(p);
                };
            } else {
                // The output is opened with CREATE plus APPEND for COMBINE, and with
                // TRUNCATE_EXISTING for every other strategy, so PREFER_NEW overwrites. The output
                // opens before the source, so if the source cannot be opened the target may
                // already be created or emptied.
                accumulate = p -> {
                    //noinspection resource,IOResourceOpenedButNotSafelyClosed
                    try (
                        _IOutStream newOutStream = newFileOutStream(FileOptions.of(
                            p,
                            StandardOpenOption.CREATE
                        ).addAll(
                            mergeStrategy == MergeStrategy.COMBINE ?
                                StandardOpenOption.APPEND :
                                StandardOpenOption.TRUNCATE_EXISTING
                        ));
                        _IInStream existingInStream = fileSystem.newFileInStream(FileOptions.of(p))
                    ) {
                        existingInStream.transferTo(newOutStream);
                    }
                };
            }
            // The same Path instances from the source walk are queried in both file systems, so
            // each path must name the matching location in both. isCompatible checks the separator
            // and roots that this depends on.
            Stream<Path> walked = fileSystem.walk(from);
            for (Path p : walked) {
                // PREFER_OLD skips only targets that are already regular files here. A missing
                // target, or a directory in its place, is still processed below.
                if (isRegularFile(p)) {
                    if (mergeStrategy == MergeStrategy.PREFER_OLD) {
                        continue;
                    }
                }
                // Anything in the source that is not a regular file becomes a directory hierarchy
                // here.
                if (fileSystem.isRegularFile(p)) {
                    accumulate.perform(p);
                } else {
                    createDirectories(p);
                }
            }
        }
    }

    /**
     * Loads a properties file into a {@link _IPropertiesLoader}.
     *
     * @param startPath The {@link Path} of the properties file.
     * @param loader    The {@link _IPropertiesLoader} to load the properties into.
     */
    default void loadProperties(Path startPath, _IPropertiesLoader loader) {
        try (NutLock _ = lock()) {
            // Only the last segment is matched. For example "messages_de_AT.properties" gives
            // language "de" and country "AT", and "messages.properties" gives "en" and "".
            // "my_messages.properties" gives language "messages", because the first underscore
            // starts the language. A name that does not match is skipped and nothing is loaded.
            Matcher filePathMatcher = LOCALE_PATTERN.matcher(startPath.last());
            if (filePathMatcher.matches()) {
                String lang = Optional.ofNullable(filePathMatcher.group(1)).orElse("en");
                String country = Optional.ofNullable(filePathMatcher.group(2)).orElse("");
                loader.load(
                    Locale.of(lang, country),
                    (_, properties) -> {
                        // The file is reopened on every call to the merger, and the locale
                        // argument is ignored. PREFER_OLD keeps values already in the incoming
                        // properties, so this file only fills gaps. A null incoming set starts
                        // from a new Properties.
                        try (_IInReader reader = newFileInReader(FileOptions.of(startPath))) {
                            return Optional.ofNullable(properties).orElseGet(Properties::new)
                                           .mergeAll(
                                               Properties.fromReader(reader),
                                               Properties.MergeStrategy.PREFER_OLD
                                           );
                        }
                    });
            }
        }
    }

    /**
     * Checks whether a {@link Path} does not exist in the file system.
     *
     * @param subpath          The subpath to check.
     * @return {@code true} if the subpath does not exist, {@code false} otherwise.
     */
    default boolean nonExists(Path subpath) {
        return !exists(subpath);
    }

    /**
     * If the specified path exists, throws an exception.
     *
     * @param path             The {@link Path} to check.
     * @return the path if it does not exist
     * @throws NutFileAlreadyExistsException if the path already exists
     */
    default Path throwIfExists(Path path) {
        // The path is returned so the check can be chained inline.
        if (exists(path)) {
            throw _HandlerException.newInstance(NutFileAlreadyExistsException::new, path);
        }
        return path;
    }

    /**
     * If the specified path does not exist, throws an exception.
     *
     * @param path             The {@link Path} to check.
     * @return the path if it exists
     * @throws NutNoSuchFileException if the path does not exist
     */
    default Path throwIfNonExists(Path path) {
        if (nonExists(path)) {
            throw _HandlerException.newInstance(NutNoSuchFileException::new, path);
        }
        return path;
    }

    /**
     * Creates a new finisher for a file operation.
     *
     * @param copyOptions The copy options for the operation.
     * @return A new {@link FileOptions._IFinisher} instance.
     */
    default FileOptions._IFinisher newFinisher(_ICopyOption... copyOptions) {
        // move uses the copy options captured when this finisher was made, not any given later.
        return new FileOptions._IFinisher() {
            @Override
            public void move(Path original, Path target) {
                _IFileSystem.this.move(original, target, copyOptions);
            }
            
            @Override
            public void delete(Path path) {
                _IFileSystem.this.delete(path);
            }
        };
    }

    /**
     * Computes the write options for a file.
     *
     * @param options The {@link FileOptions} to compute.
     * @return The computed {@link FileOptions}.
     */
    default FileOptions computeWriteOptions(FileOptions options) {
        // WRITE is added first, and throwIfRead then rejects options that also ask for READ. The
        // directories and files made by computeOptions are created before this check, so a
        // rejected request can still leave them behind.
        return computeOptions(options.addAll(StandardOpenOption.WRITE)).throwIfRead();
    }

    /**
     * Computes the read options for a file.
     *
     * @param options The {@link FileOptions} to compute.
     * @return The computed {@link FileOptions}.
     */
    default FileOptions computeReadOptions(FileOptions options) {
        // The mirror of computeWriteOptions: READ is added, and throwIfWrite rejects options that
        // also ask for writing. CREATE or CREATE_NEW in read options still creates the file first.
        return computeOptions(options.addAll(StandardOpenOption.READ)).throwIfWrite();
    }

    /**
     * Computes the options for a file operation.
     *
     * @param options The {@link FileOptions} to compute.
     * @return The computed {@link FileOptions}.
     */
    default FileOptions computeOptions(FileOptions options) {
        // Any finisher set earlier is replaced by one that moves with ATOMIC_MOVE.
        _HandlerObject.requireNonNull(options)
                      .throwIfInsufficient()
                      .setFinisher(newFinisher(StandardCopyOption.ATOMIC_MOVE));

        // A directory target is rejected before any directory or file is created.
        if (isDirectory(options.targetPath())) {
            throw _HandlerException.newOptionInstance(
                NutNoSuchFileException::new,
                "file",
                options.targetPath()
            );
        }

        // CREATE_DIRECTORIES wins when both are given. Only the parent is created, and it stays
        // even if the CREATE_NEW check below throws.
        if (options.contains(StandardOpenOption.CREATE_DIRECTORIES)) {
            createDirectories(options.targetPath().parent());
        } else if (options.contains(StandardOpenOption.CREATE_DIRECTORY)) {
            createDirectory(options.targetPath().parent());
        }
        // These options are consumed here and stripped, so the stream opener never sees them.
        options.removeAll(
            StandardOpenOption.CREATE_DIRECTORY,
            StandardOpenOption.CREATE_DIRECTORIES
        );

        // CREATE_NEW is checked before CREATE and wins when both are given. The file is made here,
        // and both options are stripped on return, so the opener finds an existing file.
        if (options.contains(StandardOpenOption.CREATE_NEW)) {
            if (exists(options.targetPath())) {
                throw _HandlerException.newInstance(
                    NutFileAlreadyExistsException::new,
                    options.targetPath()
                );
            } else {
                createFile(options.targetPath());
            }
        } else if (options.contains(StandardOpenOption.CREATE)) {
            if (nonExists(options.targetPath())) {
                createFile(options.targetPath());
            }
        }

        return options.removeAll(StandardOpenOption.CREATE, StandardOpenOption.CREATE_NEW);
    }

    /**
     * Splits a raw path string into its segments.
     *
     * @param rawSegment the raw path string
     * @return a {@link Stream} of the segments
     */
    @Override
    default Stream<String> segments(String rawSegment) {
        // Splits on "/" or on a lone backslash. A backslash next to another backslash is not a
        // separator, so a leading pair of backslashes stays inside its segment. For example
        // "a/b\c" gives "a", "b" and "c".
        return SEGMENT_SPLIT_PATTERN.splitAsStream(rawSegment);
    }

    /**
     * Checks whether a path string is absolute in Linux or Windows style.
     *
     * @param pathString the path string to check
     * @return {@code true} if the path string is absolute, {@code false} otherwise
     */
    @Override
    default boolean isAbsolutePath(String pathString) {
        // Both styles are accepted whatever this file system's separator is. "/x", "~x", "@x",
        // "C:\x" and "\\server" count as absolute. "C:/x" does not, because the Windows pattern
        // needs a backslash after the colon.
        return LINUX_ABSOLUTE_PATH_PATTERN.matcher(pathString).matches()
                || WINDOWS_ABSOLUTE_PATH_PATTERN.matcher(pathString).matches();
    }

    /**
     * The argument is appended verbatim after the separator, so one that starts with a separator
     * doubles it.
     */
    @Override
    default String pathOfHomeString(String path) {
        return join(pathOfHomeString(), path);
    }

    /**
     * The Nut data directory is {@code .nut} inside the home directory.
     */
    @Override
    default String pathOfNutString() {
        // For example, with home "/home/u" and separator "/" this gives "/home/u/.nut".
        return join(pathOfHomeString(), ".nut");
    }

    @Override
    default String pathOfNutString(String path) {
        return join(pathOfNutString(), path);
    }

    /**
     * The Nut application directory is named after the application inside the Nut data directory.
     */
    @Override
    default String pathOfNutAppString() {
        // The application name is read from LibraryPool on every call, so the result follows the
        // current name.
        return join(pathOfNutString(), LibraryPool.instance().appName());
    }

    @Override
    default String pathOfNutAppString(String path) {
        return join(pathOfNutAppString(), path);
    }

    @Override
    default String pathOfTmpString(String path) {
        return join(pathOfTmpString(), path);
    }

    @Override
    default String pathOfWorkingString(String path) {
        return join(pathOfWorkingString(), path);
    }

    /**
     * An enum for specifying how to merge file systems.
     */
    class MergeStrategy extends _Enum {
        /**
         * The old file will be kept.
         */
        public static final MergeStrategy PREFER_OLD = new MergeStrategy();

        /**
         * The new file will overwrite the old file.
         */
        public static final MergeStrategy PREFER_NEW = new MergeStrategy();

        /**
         * The files will be combined.
         */
        public static final MergeStrategy COMBINE = new MergeStrategy();

        /**
         * Creates a new {@link MergeStrategy}.
         */
        protected MergeStrategy() {
        }
    }

    /**
     * An enum for specifying how to transfer files.
     */
    class TransferStrategy extends _Enum {
        /**
         * No file contents will be copied. Files are created empty and the directory structure
         * is kept between file systems.
         */
        public static final TransferStrategy NO_CONTENT = new TransferStrategy();

        /**
         * The default strategy in which all provided contents will copied as the specified merge
         * strategy dictates.
         */
        public static final TransferStrategy DEFAULT = new TransferStrategy();

        /**
         * Creates a new {@link TransferStrategy}.
         */
        protected TransferStrategy() {
        }
    }

    /**
     * An interface for loading properties files.
     */
    interface _IPropertiesLoader extends _I {
        /**
         * Loads a properties file.
         *
         * @param locale     The {@link Locale} of the properties file.
         * @param propertiesMerger A {@link _IBiFunction} for merging properties.
         */
        void load(@AccessPoint Locale locale, @AccessPoint _IBiFunction<Locale, Properties, Properties> propertiesMerger);
    }

    /**
     * A path specific to a file system.
     */
    class FileSystemPath extends Path {
        /**
         * Creates a new {@link FileSystemPath}.
         *
         * @param context the {@link _IPathContext} to use
         */
        protected FileSystemPath(_IPathContext context) {
            // pathEmpty passes the file system itself as the context.
            super(context);
        }
    }
}
