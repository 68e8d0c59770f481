/*
 * A file handle that pairs a Path with the _IFileSystem that owns it. It answers queries and I/O
 * requests by forwarding them to that file system with the stored path. Read, write and open
 * methods first join the path with the caller's open options through FileOptions.of. parent, list
 * and walk wrap each resulting path in a new _ConcreteFile on the same file system, so the handles
 * they return keep using it. Equality and hashing look only at the path.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

@API
public class _ConcreteFile extends _Object implements _IFile {
    /**
     * Every forwarded call goes through this file system. It never changes for the handle's life
     * and is passed on to every handle made from this one.
     */
    private final _IFileSystem fileSystem;
    /**
     * The only field compared in equals and hashed in hashCode. So handles for the same path on
     * different file systems count as equal.
     */
    private final Path path;

    @Override
    public FileTime getLastModifiedTime() {
        return fileSystem.getLastModifiedTime(path);
    }

    @Override
    public void setLastModifiedTime(FileTime time) {
        fileSystem.setLastModifiedTime(path, time);
    }

    @Override
    public void setReadOnly(boolean value) {
        fileSystem.setReadOnly(path, value);
    }

    /**
     * Neither argument is checked here. A null file system only fails, with a
     * NullPointerException, when a method calls it.
     */
    public _ConcreteFile(_IFileSystem fileSystem, Path path) {
        this.fileSystem = fileSystem;
        this.path = path;
    }


    @Override
    public boolean isExecutable() {
        return fileSystem.isExecutable(path);
    }

    @Override
    public boolean isReadable() {
        return fileSystem.isReadable(path);
    }

    @Override
    public boolean isWritable() {
        return fileSystem.isWritable(path);
    }

    @Override
    public boolean exists() {
        return fileSystem.exists(path);
    }

    @Override
    public boolean nonExists() {
        return fileSystem.nonExists(path);
    }

    @Override
    public Path path() {
        return path;
    }

    @Override
    public _IFile parent() {
        // The result of path.parent() is wrapped as it is, so for a root path the returned handle
        // points to whatever parent() gives.
        return new _ConcreteFile(fileSystem, path.parent());
    }

    @Override
    public boolean isDirectory() {
        return fileSystem.isDirectory(path);
    }

    @Override
    public boolean isRegularFile() {
        return fileSystem.isRegularFile(path);
    }

    @Override
    public boolean isHidden() {
        return fileSystem.isHidden(path);
    }

    @Override
    public long size() {
        return fileSystem.size(path);
    }

    @Override @SuppressWarnings("RedundantTypeArguments")
    public FileStream list() {
        // Each path from the file system's list becomes a handle on the same file system. The
        // mapped stream is then boxed into a FileStream by its constructor.
        return fileSystem.list(path).<_IFile>map(
                path -> new _ConcreteFile(fileSystem, path)
        ).<FileStream>box(
                FileStream::new
        );
    }

    @Override @SuppressWarnings("RedundantTypeArguments")
    public FileStream walk() {
        // Works like list but over fileSystem.walk, so the FileStream holds whatever paths walk
        // yields.
        return fileSystem.walk(path).<_IFile>map(
                path -> new _ConcreteFile(fileSystem, path)
        ).<FileStream>box(
                FileStream::new
        );
    }

    @Override
    public _IInStream newInStream(_IOpenOption ...option) {
        // Calling this with no options passes an empty array to FileOptions.of.
        return fileSystem.newFileInStream(FileOptions.of(path, option));
    }

    @Override
    public _IOutStream newOutStream(_IOpenOption ...option) {
        return fileSystem.newFileOutStream(FileOptions.of(path, option));
    }

    @Override
    public _IInReader newInReader(_IOpenOption ...option) {
        return fileSystem.newFileInReader(FileOptions.of(path, option));
    }

    @Override
    public _IOutWriter newOutWriter(_IOpenOption ...option) {
        return fileSystem.newFileOutWriter(FileOptions.of(path, option));
    }

    @Override
    public void write(byte[] bytes, _IOpenOption ...option) {
        fileSystem.write(bytes, FileOptions.of(path, option));
    }

    @Override
    public void write(String string, _IOpenOption ... option) {
        fileSystem.write(string, FileOptions.of(path, option));
    }

    @Override
    public void write(_IInStream inStream, _IOpenOption ... option) {
        fileSystem.write(inStream, FileOptions.of(path, option));
    }

    @Override
    public void write(_IInReader inReader, _IOpenOption ... option) {
        fileSystem.write(inReader, FileOptions.of(path, option));
    }

    @Override
    public String readString(_IOpenOption ...option) {
        return fileSystem.readString(FileOptions.of(path, option));
    }

    @Override
    public _IList<String> readAllLines(_IOpenOption ...option) {
        return fileSystem.readAllLines(FileOptions.of(path, option));
    }

    @Override
    public byte[] readAllBytes(_IOpenOption ...option) {
        return fileSystem.readAllBytes(FileOptions.of(path, option));
    }

    @Override
    public Stream<String> lines(_IOpenOption ...option) {
        return fileSystem.lines(FileOptions.of(path, option));
    }

    @Override
    public Path throwIfExists() {
        return fileSystem.throwIfExists(path);
    }

    @Override
    public Path throwIfNonExists() {
        return fileSystem.throwIfNonExists(path);
    }

    @Override
    public void delete() {
        fileSystem.delete(path);
    }

    @Override
    public boolean deleteIfExists() {
        return fileSystem.deleteIfExists(path);
    }

    @Override
    public boolean equals(Object o) {
        // Returns true at once if o is this object. Otherwise o must be non-null and pass
        // filterEqualsCast against getClazz(). Only then are the two paths compared with
        // _HandlerObject.equals.
        return this == o || Optional.ofNullable(o).filterEqualsCast(getClazz()).filter(
                file -> _HandlerObject.equals(path, ((_ConcreteFile) file).path)
        ).isPresent();
    }

    @Override
    public int hashCode() {
        // Hashes only the path, matching equals, which ignores the file system.
        return _HandlerObject.hash(path);
    }
}
