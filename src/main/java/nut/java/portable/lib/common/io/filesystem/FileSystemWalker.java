package nut.java.portable.lib.common.io.filesystem;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.stream.Stream;

/**
 * Lists the paths of a {@link CommonFileSystem}'s tree; the paths are taken when the stream is made.
 */
public class FileSystemWalker<TFile extends FileSystemFile<TFile>, TDirectory extends FileSystemDirectory<TFile, TDirectory>>
        extends _Object {

    /**
     * Returns the paths of the subdirectories and files of the directory at the given path.
     */
    public Stream<Path> list(TDirectory directory, Path path) {
        final _IList<Path> paths = _HandlerCollection.factory().newArrayList();
        for (TDirectory subdirectory : directory.subdirectories()) {
            paths.add(path.join(subdirectory.getName()));
        }
        for (TFile file : directory.files()) {
            paths.add(path.join(file.getName()));
        }
        return paths.stream();
    }

    /**
     * Returns the path of the directory and the paths of everything under it, each directory before what it holds.
     */
    public Stream<Path> walk(TDirectory directory, Path path) {
        final _IList<Path> paths = _HandlerCollection.factory().newArrayList();
        walk(directory, path, paths);
        return paths.stream();
    }

    protected void walk(TDirectory directory, Path path, _IList<Path> paths) {
        paths.add(path);
        for (TFile file : directory.files()) {
            paths.add(path.join(file.getName()));
        }
        for (TDirectory subdirectory : directory.subdirectories()) {
            walk(subdirectory, path.join(subdirectory.getName()), paths);
        }
    }
}
