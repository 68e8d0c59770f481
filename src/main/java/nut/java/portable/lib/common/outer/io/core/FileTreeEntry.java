/*
 * Records a file-system path together with the reason it was reported, either MISSING or MODIFIED.
 * Reason.of picks that reason by checking whether the path, rebased from an old root onto a new
 * root, exists. toString prints the reason followed by the path.
 */
package nut.java.portable.lib.common.outer.io.core;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core._IFileSystem;

/**
 * 
 * <h1>{@code File Tree Entry}</h1>
 */
public class FileTreeEntry extends _Object {

    private final _IFileSystem fileSystem;

    private final Path         path;

    private final Reason       reason;

    /**
     * Protected so subclasses can extend entries; other callers build them through of().
     */
    protected FileTreeEntry(final _IFileSystem fileSystem, final Path path, final Reason reason) {
        this.fileSystem = fileSystem;
        this.path = path;
        this.reason = reason;
    }

    public static FileTreeEntry of(final _IFileSystem fileSystem, final Path path, final Reason reason) {
        return new FileTreeEntry(fileSystem, path, reason);
    }

    public _IFileSystem fileSystem() {
        return fileSystem;
    }

    public Path path() {
        return path;
    }

    public Reason reason() {
        return reason;
    }

    public String toString() {
        return reason + " " + path.toString();
    }

    public static class Reason extends _Enum {

        public static final Reason MISSING  = new Reason();

        public static final Reason MODIFIED = new Reason();

        protected Reason() {
            super();
        }

        /**
         * Only existence is tested: a file present under newRoot counts as MODIFIED without any
         * comparison of contents, and an absent one counts as MISSING.
         */
        public static Reason of(final _IFileSystem fileSystem, final Path path, final Path oldRoot, final Path newRoot) {
            return fileSystem.exists(path.rebase(oldRoot, newRoot)) ? MODIFIED : MISSING;
        }

    }
}
