/*
 * Models one directory of a file-system tree held as objects: a name, a list of subdirectories and
 * a list of files. Concrete subclasses supply the node types through createFile, createDirectory
 * and box. findDirectory walks a Path segment by segment from this node. A FindParameters object,
 * made with its Builder, sets how many segments to follow and whether a missing one gives null,
 * throws, or is created through addSubDirectory. Every add goes through throwIfExists, so one name
 * cannot be added as both a file and a subdirectory. remove refuses subdirectories that are not
 * empty.
 */
package nut.java.portable.lib.common.io.filesystem;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core.Transient;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._IBuilder;
import nut.java.portable.lib.common.core._ISerializable;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core.StandardCopyOption;
import nut.java.portable.lib.common.io.core._ICopyOption;
import nut.java.portable.lib.common.io.exception.NutDirectoryNotEmptyException;
import nut.java.portable.lib.common.io.exception.NutFileAlreadyExistsException;
import nut.java.portable.lib.common.io.exception.NutNoSuchFileException;
import nut.java.portable.lib.common.lite.lite.exception.NutException;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * A directory of a {@link CommonFileSystem}'s tree, with its subdirectories and files.
 */
public abstract class FileSystemDirectory<TFile extends FileSystemFile<TFile>, TDirectory extends FileSystemDirectory<TFile, TDirectory>>
        extends _Object implements _ISerializable {

    /**
     * What {@link #findDirectory(FindParameters)} does when a directory of the path is missing.
     */
    public static class FindFallback extends _Enum {
        /** Gives null. */
        public static final FindFallback IDLE = new FindFallback();
        /** Throws the exception of the parameters, or {@link NutNoSuchFileException}. */
        public static final FindFallback THROW = new FindFallback();
        /** Creates the directory. */
        public static final FindFallback CREATE = new FindFallback();

        protected FindFallback() {
        }
    }

    /**
     * Fixed settings for one findDirectory call; a path must be given, the fallback defaults to
     * IDLE, and a null end index means the whole path.
     */
    public static class FindParameters extends _Object {
        private final Path path;
        private final Integer endIndex;
        private final FindFallback fallback;
        private final _ISupplier<NutException> exceptionSupplier;

        protected FindParameters(Builder builder) {
            this.path = _HandlerObject.requireNonNull(builder.path);
            this.endIndex = builder.endIndex;
            // An unset fallback becomes IDLE, so by default findDirectory returns null on a
            // missing segment instead of throwing.
            this.fallback = builder.fallback == null ? FindFallback.IDLE : builder.fallback;
            this.exceptionSupplier = builder.exceptionSupplier;
        }

        public Path path() {
            return path;
        }

        /**
         * Returns the number of segments of the path to follow: all, or those before the end index (counted from the
         * end if negative).
         */
        public int computeEnd() {
            final int size = path.size();
            if (endIndex == null) {
                return size;
            }
            // With a 4-segment path: no end index gives 4; endIndex -1 gives 3 (stop before the
            // last segment, at the parent); -9 clamps to 0; 7 clamps to 4.
            return endIndex < 0 ? Math.max(size + endIndex, 0) : Math.min(endIndex, size);
        }

        public FindFallback fallback() {
            return fallback;
        }

        /**
         * Without a supplier, builds a NutNoSuchFileException naming the whole path; otherwise the
         * supplier is asked for a new exception on each call.
         */
        public NutException newException() {
            return exceptionSupplier == null
                    ? _HandlerException.newInstance(NutNoSuchFileException::new, path)
                    : exceptionSupplier.doProcess();
        }

        /**
         * Mutable collector for FindParameters; each setter returns the builder for chaining, and
         * anything left unset takes the defaults applied in the FindParameters constructor.
         */
        public static class Builder extends _Object implements _IBuilder<FindParameters> {
            private Path path;
            /**
             * Kept boxed so that an unset index stays null, which computeEnd reads as the full
             * path.
             */
            private Integer endIndex;
            private FindFallback fallback;
            private _ISupplier<NutException> exceptionSupplier;

            public Builder setPath(Path path) {
                this.path = path;
                return this;
            }

            public Builder setEndIndex(int endIndex) {
                this.endIndex = endIndex;
                return this;
            }

            public Builder setFallback(FindFallback fallback) {
                this.fallback = fallback;
                return this;
            }

            public Builder setExceptionSupplier(_ISupplier<NutException> exceptionSupplier) {
                this.exceptionSupplier = exceptionSupplier;
                return this;
            }

            @Override
            public FindParameters build() {
                return new FindParameters(this);
            }
        }
    }

    @Order(0)
    private String name;
    @Order(1)
    @Transient(Transient.Value.EMPTY)
    private _IList<TDirectory> subdirectories;
    @Order(2)
    @Transient(Transient.Value.EMPTY)
    private _IList<TFile> files;

    /**
     * Both lists start empty, so a newly made directory is empty.
     */
    public FileSystemDirectory(String name) {
        this.name = name;
        this.subdirectories = _HandlerCollection.factory().newArrayList();
        this.files = _HandlerCollection.factory().newArrayList();
    }

    public abstract TFile createFile(String name);

    public abstract TDirectory createDirectory(String name);

    /**
     * Subclasses return the self type here; setName and the two-argument copyAttributes return
     * whatever this gives.
     */
    public abstract TDirectory box();

    public abstract TDirectory copyAttributes(TDirectory source);

    /**
     * Copies the attributes of the source if the options say {@code COPY_ATTRIBUTES}.
     */
    public TDirectory copyAttributes(TDirectory source, _ISet<_ICopyOption> optionSet) {
        // With options {REPLACE_EXISTING} nothing is copied and box() is returned; with
        // {COPY_ATTRIBUTES} the call goes to the abstract copyAttributes(source).
        return optionSet.contains(StandardCopyOption.COPY_ATTRIBUTES) ? copyAttributes(source) : box();
    }

    public String getName() {
        return name;
    }

    public TDirectory setName(String name) {
        this.name = name;
        return box();
    }

    /**
     * Recreates the list when the field is null; every member after the constructor reaches the
     * lists through this method and files(), never through the fields directly.
     */
    public _IList<TDirectory> subdirectories() {
        if (subdirectories == null) {
            subdirectories = _HandlerCollection.factory().newArrayList();
        }
        return subdirectories;
    }

    public _IList<TFile> files() {
        if (files == null) {
            files = _HandlerCollection.factory().newArrayList();
        }
        return files;
    }

    public boolean isEmpty() {
        return subdirectories().isEmpty() && files().isEmpty();
    }

    public boolean nonEmpty() {
        return !isEmpty();
    }

    /**
     * Names are matched with _HandlerObject.equals, and a null result from find becomes an empty
     * Optional through ofNullable.
     */
    public Optional<TDirectory> findSubdirectory(String name) {
        return Optional.ofNullable(subdirectories().find(directory -> _HandlerObject.equals(directory.getName(), name)));
    }

    public Optional<TFile> findFile(String name) {
        return Optional.ofNullable(files().find(file -> _HandlerObject.equals(file.getName(), name)));
    }

    /**
     * Follows the segments of the path from this directory; empty segments (the root of an absolute path) stay.
     *
     * @return the directory found, or null if it is missing and the fallback is {@link FindFallback#IDLE}
     */
    public TDirectory findDirectory(FindParameters parameters) {
        TDirectory directory = box();
        final _IList<String> segments = parameters.path().segments();
        // Only segments before end are followed, so an end one short of the size resolves the
        // parent of the path's last name.
        final int end = parameters.computeEnd();
        for (int i = 0; i < end; i++) {
            final String segment = segments.find(i);
            // Empty segments, such as the root of an absolute path, keep the current directory, so
            // /a/b and a/b reach the same directory from here.
            if (_HandlerString.isEmpty(segment)) {
                continue;
            }
            final Optional<TDirectory> subdirectory = directory.findSubdirectory(segment);
            if (subdirectory.isPresent()) {
                directory = subdirectory.get();
            } else if (parameters.fallback() == FindFallback.CREATE) {
                // CREATE adds the missing segment as an empty subdirectory and carries on from it,
                // so a/b/c on an empty tree adds three levels in one call. If a file already has
                // that name, addSubDirectory throws NutFileAlreadyExistsException for the whole
                // path.
                directory = directory.addSubDirectory(parameters.path(), segment);
            } else if (parameters.fallback() == FindFallback.THROW) {
                // THROW raises newException(), which by default names the full path rather than
                // the missing segment.
                throw parameters.newException();
            } else {
                // IDLE reports the miss as null instead of returning the deepest directory
                // reached.
                return null;
            }
        }
        // With end 0, or with only empty segments, this is the starting directory itself.
        return directory;
    }

    /**
     * Adds a new empty file.
     *
     * @throws NutFileAlreadyExistsException if a file or directory of that name exists
     */
    public TFile addFile(Path path, String name) {
        // The node is made by createFile before the name check, so on a clash the new node is
        // dropped unused.
        return addFile(path, createFile(name));
    }

    /**
     * Rejects the name if a file or a subdirectory already has it; the path only serves to
     * describe the failure.
     */
    public TFile addFile(Path path, TFile file) {
        throwIfExists(path, file.getName());
        files().add(file);
        return file;
    }

    /**
     * Adds a new empty subdirectory.
     *
     * @throws NutFileAlreadyExistsException if a file or directory of that name exists
     */
    public TDirectory addSubDirectory(Path path, String name) {
        return addSubDirectory(path, createDirectory(name));
    }

    public TDirectory addSubDirectory(Path path, TDirectory directory) {
        // Same check as for files: the name must be free in both lists.
        throwIfExists(path, directory.getName());
        subdirectories().add(directory);
        return directory;
    }

    /**
     * Removes the file or the empty subdirectory of that name.
     *
     * @return false if there is none
     * @throws NutDirectoryNotEmptyException if the subdirectory is not empty
     */
    public boolean remove(Path path, String name) {
        // Files are looked up first; a subdirectory of that name is considered only when no file
        // matches.
        final Optional<TFile> file = findFile(name);
        if (file.isPresent()) {
            return removeFile(file.get());
        }
        final Optional<TDirectory> directory = findSubdirectory(name);
        if (directory.isPresent()) {
            // Subdirectories that are not empty are refused, so a whole subtree has to be removed
            // one entry at a time, deepest first.
            if (directory.get().nonEmpty()) {
                throw _HandlerException.newInstance(NutDirectoryNotEmptyException::new, path);
            }
            return removeSubdirectory(directory.get());
        }
        // Neither a file nor a subdirectory has that name.
        return false;
    }

    public boolean removeFile(TFile file) {
        return files().remove(file);
    }

    public boolean removeSubdirectory(TDirectory directory) {
        return subdirectories().remove(directory);
    }

    /**
     * Sorts the subdirectories and files by name, all the tree down.
     */
    public void sort() {
        // Sorts this level with _HandlerString.compare on the names, then recurses into each
        // subdirectory, so the whole subtree ends up in name order.
        subdirectories().sort((a, b) -> _HandlerString.compare(a.getName(), b.getName()));
        files().sort((a, b) -> _HandlerString.compare(a.getName(), b.getName()));
        for (TDirectory directory : subdirectories()) {
            directory.sort();
        }
    }

    /**
     * The path is passed only to build the exception message.
     */
    protected void throwIfExists(Path path, String name) {
        if (findFile(name).isPresent() || findSubdirectory(name).isPresent()) {
            throw _HandlerException.newInstance(NutFileAlreadyExistsException::new, path);
        }
    }
}
