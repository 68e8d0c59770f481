/*
 * Wraps one file system and one properties pool behind the repo interface, passing almost every
 * call straight through to the file system. The pool is used only by the properties methods.
 * Methods that create, move or copy something return an `_IFile`. That file is built by `newFile`
 * and shares this repo's file system, so later operations on it go through the same backend.
 * `loadProperties` fills the pool through a callback handed to the file system, `unloadProperties`
 * empties it, and the three read methods at the end query it.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

@API
public class _ConcreteIORepo extends _Object implements _IIORepo {

  /**
   * Backend for every path, stream, read and write call. Each `_ConcreteFile` made by `newFile`
   * also receives it.
   */
  protected final _IFileSystem  fileSystem;
  /**
   * Holds the loaded `Properties`. Only `loadProperties`, `unloadProperties`, `properties`,
   * `findProperties` and `findProperty` touch it.
   */
  protected final PropertiesPool propertiesPool;

  public _ConcreteIORepo(_IFileSystem fileSystem, PropertiesPool propertiesPool) {
    this.fileSystem     = fileSystem;
    this.propertiesPool = propertiesPool;
  }

  /**
   * Uses the shared `PropertiesPool.MAIN`, so every repo built with this constructor sees the same
   * properties, and `unloadProperties` on any of them clears them for all.
   */
  public _ConcreteIORepo(_IFileSystem fileSystem) {
    this(fileSystem, PropertiesPool.MAIN);
  }

  @Override
  public String pathSeparator() {
    return fileSystem.pathSeparator();
  }

  @Override
  public Stream<String> segments(String rawSegment) {
    return fileSystem.segments(rawSegment);
  }

  @Override
  public boolean isAbsolutePath(String pathString) {
    return fileSystem.isAbsolutePath(pathString);
  }

  @Override
  public String join(String... paths) {
    return fileSystem.join(paths);
  }

  @Override
  public String pathOfHomeString() {
    return fileSystem.pathOfHomeString();
  }

  @Override
  public String pathOfHomeString(String path) {
    return fileSystem.pathOfHomeString(path);
  }

  @Override
  public String pathOfNutString() {
    return fileSystem.pathOfNutString();
  }

  @Override
  public String pathOfNutString(String path) {
    return fileSystem.pathOfNutString(path);
  }

  @Override
  public String pathOfNutAppString() {
    return fileSystem.pathOfNutAppString();
  }

  @Override
  public String pathOfNutAppString(String path) {
    return fileSystem.pathOfNutAppString(path);
  }

  @Override
  public String pathOfTmpString() {
    return fileSystem.pathOfTmpString();
  }

  @Override
  public String pathOfTmpString(String path) {
    return fileSystem.pathOfTmpString(path);
  }

  @Override
  public String pathOfWorkingString() {
    return fileSystem.pathOfWorkingString();
  }

  @Override
  public String pathOfWorkingString(String path) {
    return fileSystem.pathOfWorkingString(path);
  }

  @Override
  public _IFile createDirectory(Path path) {
    fileSystem.createDirectory(path);
    return newFile(path);
  }

  @Override
  public _IFile createDirectories(Path path) {
    // Same pattern as `createDirectory`: the returned file always wraps the given path, even when
    // parent directories were also created.
    fileSystem.createDirectories(path);
    return newFile(path);
  }

  @Override
  public _IFile move(Path source, Path target, _ICopyOption... options) {
    return newFile(fileSystem.move(source, target, options));
  }

  @Override
  public _IFile copy(Path source, Path target, _ICopyOption... options) {
    return newFile(fileSystem.copy(source, target, options));
  }

  @Override
  public void delete(Path path) {
    fileSystem.delete(path);
  }

  @Override
  public boolean deleteIfExists(Path path) {
    return fileSystem.deleteIfExists(path);
  }

  @Override
  public _IFile createFile(Path path) {
    fileSystem.createFile(path);
    return newFile(path);
  }

  @Override
  public boolean exists(Path path) {
    return fileSystem.exists(path);
  }

  @Override
  public boolean nonExists(Path path) {
    return fileSystem.nonExists(path);
  }

  @Override
  public boolean isSameFile(Path path1, Path path2) {
    return fileSystem.isSameFile(path1, path2);
  }

  @Override
  public long mismatch(Path path1, Path path2) {
    return fileSystem.mismatch(path1, path2);
  }

  @Override
  public _IList<Path> rootPaths() {
    return fileSystem.rootPaths();
  }

  @Override
  public Path throwIfExists(Path path) {
    return fileSystem.throwIfExists(path);
  }

  @Override
  public Path throwIfNonExists(Path path) {
    return fileSystem.throwIfNonExists(path);
  }

  @Override
  public void write(byte[] bytes, FileOptions options) {
    fileSystem.write(bytes, options);
  }

  @Override
  public void write(String text, FileOptions options) {
    fileSystem.write(text, options);
  }

  @Override
  public void write(_IInStream stream, FileOptions options) {
    fileSystem.write(stream, options);
  }

  @Override
  public void write(_IInReader reader, FileOptions options) {
    fileSystem.write(reader, options);
  }

  @Override
  public _IInStream newFileInStream(FileOptions options) {
    return fileSystem.newFileInStream(options);
  }

  @Override
  public _IOutStream newFileOutStream(FileOptions options) {
    return fileSystem.newFileOutStream(options);
  }

  @Override
  public _IInReader newFileInReader(FileOptions options) {
    return fileSystem.newFileInReader(options);
  }

  @Override
  public _IOutWriter newFileOutWriter(FileOptions options) {
    return fileSystem.newFileOutWriter(options);
  }

  @Override
  public _IFile newFile(Path path) {
    return new _ConcreteFile(fileSystem, path);
  }

  @Override
  public String readString(FileOptions options) {
    return fileSystem.readString(options);
  }

  @Override
  public _IList<String> readAllLines(FileOptions options) {
    return fileSystem.readAllLines(options);
  }

  @Override
  public byte[] readAllBytes(FileOptions options) {
    return fileSystem.readAllBytes(options);
  }

  @Override
  public Stream<String> lines(FileOptions options) {
    return fileSystem.lines(options);
  }

  @Override
  public void loadProperties(Path path) {
    fileSystem.loadProperties(
      path, propertiesPool::compute
    );
  }

  @Override
  public void unloadProperties() {
    propertiesPool.clear();
  }

  @Override
  public Path pathOf(String... segments) {
    return fileSystem.pathOf(segments);
  }

  @Override
  public Path pathOf(_IList<String> segments) {
    return fileSystem.pathOf(segments);
  }

  @Override
  public Path pathOfHome() {
    return fileSystem.pathOfHome();
  }

  @Override
  public Path pathOfHome(String path) {
    return fileSystem.pathOfHome(path);
  }

  @Override
  public Path pathOfNut() {
    return fileSystem.pathOfNut();
  }

  @Override
  public Path pathOfNut(String path) {
    return fileSystem.pathOfNut(path);
  }

  @Override
  public Path pathOfNutApp() {
    return fileSystem.pathOfNutApp();
  }

  @Override
  public Path pathOfNutApp(String path) {
    return fileSystem.pathOfNutApp(path);
  }

  @Override
  public Path pathOfTmp() {
    return fileSystem.pathOfTmp();
  }

  @Override
  public Path pathOfTmp(String path) {
    return fileSystem.pathOfTmp(path);
  }

  @Override
  public Path pathOfWorking() {
    return fileSystem.pathOfWorking();
  }

  @Override
  public Path pathOfWorking(String path) {
    return fileSystem.pathOfWorking(path);
  }

  @Override
  public Stream<Properties> properties() {
    return propertiesPool.stream();
  }

  @Override
  public Optional<Properties> findProperties() {
    return propertiesPool.findFirst();
  }

  @Override
  public String findProperty(String propertyName) {
    return propertiesPool.find(propertyName);
  }

}
