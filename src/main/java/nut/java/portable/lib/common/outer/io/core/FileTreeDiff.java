package nut.java.portable.lib.common.outer.io.core;

import nut.java.portable.lib.common.io.core._IFileSystem;
import nut.java.portable.lib.common.util.collection.core.ArrayList;

/**
 * <h3>Files and directory tree diff entries</h3>
 *
 */
public class FileTreeDiff
        extends ArrayList<FileTreeEntry> {

    /**
     * Both file systems are passed on to every filtered result, so filters can be chained.
     */
    private final _IFileSystem fileSystem1;
    private final _IFileSystem fileSystem2;

    public FileTreeDiff(_IFileSystem fileSystem1, _IFileSystem fileSystem2) {
        this.fileSystem1 = fileSystem1;
        this.fileSystem2 = fileSystem2;
    }

    /**
     * <h3>Filter entries of first file system</h3>
     *
     * @return diff {@link FileTreeDiff}
     */
    public FileTreeDiff onlyInFirst() {
        return this.filterFileSystem(this.fileSystem1);
    }

    /**
     * <h3>Filter entries of second file system</h3>
     *
     * @return diff {@link FileTreeDiff}
     */
    public FileTreeDiff onlyInSecond() {
        return this.filterFileSystem(this.fileSystem2);
    }

    /**
     * <h3>Filter modified entries</h3>
     *
     * @return diff {@link FileTreeDiff}
     */
    public FileTreeDiff modified() {
        // Builds a new diff and leaves this one unchanged.
        FileTreeDiff diff = new FileTreeDiff(this.fileSystem1, this.fileSystem2);
        for (FileTreeEntry entry : this) {
            if (entry.reason() == FileTreeEntry.Reason.MODIFIED) {
                diff.add(entry);
            }
        }
        return diff;
    }

    /**
     * <h3>Filter missing entries</h3>
     *
     * @return diff {@link FileTreeDiff}
     */
    public FileTreeDiff missing() {
        FileTreeDiff diff = new FileTreeDiff(this.fileSystem1, this.fileSystem2);
        for (FileTreeEntry entry : this) {
            if (entry.reason() == FileTreeEntry.Reason.MISSING) {
                diff.add(entry);
            }
        }
        return diff;
    }

    /**
     * Matches by identity, so entries must carry the same file system instance given to the
     * constructor. If both sides are one instance, onlyInFirst and onlyInSecond return every
     * entry.
     */
    protected FileTreeDiff filterFileSystem(_IFileSystem fileSystem) {
        FileTreeDiff diff = new FileTreeDiff(this.fileSystem1, this.fileSystem2);
        for (FileTreeEntry entry : this) {
            if (entry.fileSystem() == fileSystem) {
                diff.add(entry);
            }
        }
        return diff;
    }
}
