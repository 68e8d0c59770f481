/*
 * Models a file or directory reachable through a `Path`. It pairs abstract I/O operations with
 * default helpers for names, extensions and directory walking. `FileStream` wraps a stream of
 * files with filter and sort shortcuts that keep the `FileStream` type across calls. A `Visitor`
 * decides, through bit-flag `Result` values, which entries a walk keeps, skips or stops at.
 * `walkEvents` turns each visitor answer into an `Event`. It recurses into subdirectories and
 * yields events in order: directory visit, contents, post visit. `walk(Visitor, int)` then drops
 * skipped events and cuts the stream at the first terminate.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core.Comparators;
import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.ComparatorBuilder;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.io.core._L_IFile;
import nut.java.portable.lib.common.lite.lite.exception.NutException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.time.LocalDateTime;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.stream.BoxStream;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.AccessPoint;

public interface _IFile extends _I, _L_IFile {

  /**
   * Each filter and sort builds a predicate or comparator from one file attribute. `newBox`
   * rewraps the result, so chained calls keep these extra methods.
   */
  class FileStream extends BoxStream<_IFile, FileStream> {

    public FileStream(Stream<_IFile> internalStream) {
      super(internalStream);
    }

    public FileStream filterDirectory() {
      return filter(_L_IFile::isDirectory);
    }

    public FileStream filterRegularFile() {
      return filter(_L_IFile::isRegularFile);
    }

    public FileStream filterExists() {
      return filter(_L_IFile::exists);
    }

    public FileStream filterNonExists() {
      return filterNot(_L_IFile::exists);
    }

    public FileStream filterEmpty() {
      return filter(_IFile::isEmpty);
    }

    public FileStream filterNonEmpty() {
      return filter(_IFile::nonEmpty);
    }

    public FileStream filterLastModifiedTime(_IPredicate<FileTime> predicate) {
      // `PredicateBuilder.test` reads the file's last modified time and applies `predicate` to
      // that value, not to the file.
      return filter(PredicateBuilder.test(_IFile::getLastModifiedTime, predicate));
    }

    public FileStream filterName(_IPredicate<String> predicate) {
      return filter(PredicateBuilder.test(_IFile::name, predicate));
    }

    public FileStream filterNameWithoutExtension(_IPredicate<String> predicate) {
      return filter(PredicateBuilder.test(_IFile::nameWithoutExtension, predicate));
    }

    public FileStream filterParentName(_IPredicate<String> predicate) {
      return filter(PredicateBuilder.test(_IFile::parentName, predicate));
    }

    public FileStream filterExtension(_IPredicate<String> predicate) {
      return filter(PredicateBuilder.test(_IFile::extension, predicate));
    }

    public FileStream filterSize(_IPredicate<Long> predicate) {
      return filter(PredicateBuilder.test(_L_IFile::size, predicate));
    }

    public FileStream sortedLastModifiedTime() {
      // The no-argument sort methods use natural ordering from `Comparators.fromComparable`.
      return sortedLastModifiedTime(Comparators.fromComparable());
    }

    public FileStream sortedName() {
      return sortedName(Comparators.fromComparable());
    }

    public FileStream sortedParentName() {
      return sortedParentName(Comparators.fromComparable());
    }

    public FileStream sortedExtension() {
      return sortedExtension(Comparators.fromComparable());
    }

    public FileStream sortedLastModifiedTime(_IComparator<FileTime> comparator) {
      return sorted(ComparatorBuilder.compare(_IFile::getLastModifiedTime, comparator));
    }

    public FileStream sortedName(_IComparator<String> comparator) {
      return sorted(ComparatorBuilder.compare(_IFile::name, comparator));
    }

    public FileStream sortedParentName(_IComparator<String> comparator) {
      return sorted(ComparatorBuilder.compare(_IFile::parentName, comparator));
    }

    public FileStream sortedExtension(_IComparator<String> comparator) {
      return sorted(ComparatorBuilder.compare(_IFile::extension, comparator));
    }

    @Override
    protected FileStream newBox(Stream<_IFile> internalStream) {
      return new FileStream(internalStream);
    }

  }

  /**
   * The default visitor answers SKIP for `preVisitDirectory` and `postVisitDirectory` and CONTINUE
   * for `visitFile` and `visitDirectory`. The depth limits are open-ended, so with `walk(Visitor)`
   * every regular file appears. Each directory appears once, through its `visitDirectory` event.
   */
  class Visitor extends _Object {

    /**
     * Results are bit flags, so one result can carry several instructions. `of(SKIP,
     * SKIP_SUBTREE)` ORs 2 and 4 into 6: `isSkip` and `isSkipSubTree` are true and `isContinue` is
     * false. `of()` with no arguments gives 0, for which every check is false.
     */
    public static class Result extends _Object {

      public static final Result CONTINUE      = new Result(1);
      public static final Result SKIP          = new Result(2);
      public static final Result SKIP_SUBTREE  = new Result(4);
      public static final Result SKIP_SIBLINGS = new Result(8);
      public static final Result TERMINATE     = new Result(16);

      private final int value;

      protected Result(int value) {
        this.value = value;
      }

      public static Result of(Result... results) {
        int value = 0;
        for (final Result result : results) {
          value |= result.value;
        }
        return new Result(value);
      }

      public boolean isContinue() {
        return (value & CONTINUE.value) != 0;
      }

      public boolean isSkip() {
        return (value & SKIP.value) != 0;
      }

      public boolean isSkipSubTree() {
        return (value & SKIP_SUBTREE.value) != 0;
      }

      public boolean isSkipSiblings() {
        return (value & SKIP_SIBLINGS.value) != 0;
      }

      public boolean isTerminate() {
        return (value & TERMINATE.value) != 0;
      }

    }

    /**
     * The default allows every depth; override it to hide shallow levels from the output.
     */
    public int minDepth() {
      return Integer.MIN_VALUE;
    }

    /**
     * Compared with `>` in `isMaxDepthRange`. With `maxDepth` 1, the root at depth 0 is listed but
     * its children at depth 1 are not, so the walk covers the root and its direct entries.
     */
    public int maxDepth() {
      return Integer.MAX_VALUE;
    }

    public Result preVisitDirectory(_IFile dir) {
      _HandlerObject.requireNonNull(dir);
      return Result.SKIP;
    }

    public Result visitFile(_IFile file) {
      _HandlerObject.requireNonNull(file);
      return Result.CONTINUE;
    }

    public Result visitDirectory(_IFile file) {
      _HandlerObject.requireNonNull(file);
      return Result.CONTINUE;
    }

    public Result postVisitDirectory(_IFile dir) {
      _HandlerObject.requireNonNull(dir);
      return Result.SKIP;
    }

    public Result visit(_IFile file) {
      // Chooses the callback by file kind: `preVisitDirectory` for directories, `visitFile` for
      // everything else. `walkEvents` uses it for children, while the root uses `visitDirectory`.
      return _HandlerObject.requireNonNull(file).isDirectory() ? preVisitDirectory(file) : visitFile(file);
    }

    public Result visitFileFailed(@AccessPoint _IFile file, NutException exception) {
      // The default rethrows, so an unreadable entry stops the whole walk unless a subclass
      // returns a `Result` instead.
      throw exception;
    }

    public boolean isMinDepthRange(int depth) {
      // Inclusive lower bound: a depth equal to `minDepth` is in range.
      return minDepth() <= depth;
    }

    public boolean isMaxDepthRange(int depth) {
      return maxDepth() > depth;
    }

  }

  /**
   * Records one visitor answer together with its file and whether that file was treated as a
   * directory. `walkEvents` and `walk` filter and cut the stream based on this.
   */
  class Event extends _Object {

    private final boolean isDirectory;
    private final _IFile file;
    private final Visitor.Result result;

    public Event(boolean isDirectory, _IFile file, Visitor.Result result) {
      this.isDirectory = isDirectory;
      this.file        = file;
      this.result      = result;
    }

    public static _IFunction<_IFile, Event> fromVisitor(_IFunction<_IFile, Visitor.Result> mapper, _IBiFunction<_IFile, NutException, Visitor.Result> exceptionMapper) {
      // When the visitor throws `NutException`, the event is marked as not a directory.
      // `walkEvents` then never recurses into that file, and its result comes from
      // `exceptionMapper`.
      return file -> {
        try {
          return new Event(file.isDirectory(), file, mapper.exec(file));
        } catch (NutException e) {
          return new Event(false, file, exceptionMapper.exec(file, e));
        }
      };
    }

    public boolean isDirectory() {
      return isDirectory;
    }

    public _IFile file() {
      return file;
    }

    public boolean isContinue() {
      return result.isContinue();
    }

    public boolean isSkip() {
      return result.isSkip();
    }

    public boolean isSkipSubTree() {
      return result.isSkipSubTree();
    }

    public boolean isSkipSiblings() {
      return result.isSkipSiblings();
    }

    public boolean isTerminate() {
      return result.isTerminate();
    }

    public Stream<Event> newStream(boolean inRange) {
      // Yields nothing when out of depth range. A non-regular file yields nothing unless its
      // result is CONTINUE or TERMINATE. A regular file in range is always yielded, whatever its
      // result; a SKIP is dropped later by `walk`. For example, a directory with the default
      // preVisit SKIP yields an empty stream here.
      if (!inRange || (!file().isRegularFile() && !isContinue() && !isTerminate())) return Stream.empty();
      return Stream.of(this);
    }

  }

  FileTime getLastModifiedTime();

  void setLastModifiedTime(FileTime value);

  void delete();

  boolean deleteIfExists();

  Path path();

  _IFile parent();

  FileStream list();

  FileStream walk();

  _IInStream newInStream(_IOpenOption... options);

  _IOutStream newOutStream(_IOpenOption... options);

  _IInReader newInReader(_IOpenOption... options);

  _IOutWriter newOutWriter(_IOpenOption... options);

  void write(byte[] bytes, _IOpenOption... options);

  void write(String string, _IOpenOption... options);

  void write(_IInStream inStream, _IOpenOption... options);

  void write(_IInReader reader, _IOpenOption... options);

  String readString(_IOpenOption... options);

  _IList<String> readAllLines(_IOpenOption... options);

  byte[] readAllBytes(_IOpenOption... options);

  Stream<String> lines(_IOpenOption... options);

  Path throwIfExists();

  Path throwIfNonExists();

  default FileStream walk(_IPredicate<_IFile> predicate) {
    // Filters the plain `walk()` result. No `Visitor` callbacks are involved.
    return walk().filter(predicate);
  }

  default FileStream walk(Visitor visitor) {
    return walk(visitor, 0);
  }

  default FileStream walk(Visitor visitor, int depth) {
    // Drops SKIP events first. `takeWhileInclusiveNot(Event::isTerminate)` then cuts the stream at
    // the first terminating event, and the rest are mapped to their files.
    return new FileStream(
      walkEvents(visitor, depth, false)
        .filterNot(Event::isSkip)
        .takeWhileInclusiveNot(Event::isTerminate)
        .map(Event::file)
    );
  }

  default Stream<Event> walkEvents(Visitor visitor, int depth, boolean flat) {
    // The root's own events run through `visitDirectory` and `postVisitDirectory`. They appear
    // only when `depth` is within `minDepth`, and they bypass `newStream`, so their results are
    // never filtered here.
    final Stream<Event> visitStream = Stream.of(this)
      .takeWhile(file -> visitor.isMinDepthRange(depth))
      .map(Event.fromVisitor(
        visitor::visitDirectory, visitor::visitFileFailed
      ));
    final Stream<Event> postVisitStream = Stream.of(this)
      .takeWhile(file -> visitor.isMinDepthRange(depth))
      .map(Event.fromVisitor(
        visitor::postVisitDirectory, visitor::visitFileFailed
      ));
    final Stream<Event> walkStream;
    // `flat` is true when the parent's event asked for SKIP_SUBTREE. This directory still yields
    // its visit and post-visit events, but its contents are never listed.
    if (flat) walkStream = Stream.empty();
    else
      walkStream = list()
        .takeWhile(file -> visitor.isMaxDepthRange(depth))
        .collect()
        .map(Event.fromVisitor(
          visitor::visit,
          visitor::visitFileFailed
        ))
        .takeWhileInclusiveNot(Event::isSkipSiblings)
        .flatMap(event -> {
          // Children are one level deeper than the directory being walked, hence `depth + 1`.
          final boolean inRange = visitor.isMinDepthRange(depth + 1);
          if (event.isDirectory()) {
            // A child directory can yield two events: its `preVisitDirectory` answer, filtered by
            // `newStream`, then the recursive call's unfiltered `visitDirectory` event. Its
            // contents follow, and its post visit comes last.
            return Stream.concat(
              event.newStream(inRange),
              event.file().walkEvents(
                visitor, depth + 1, event.isSkipSubTree()
              )
            );
          }
          // Regular files and failed entries end here without recursion.
          return event.newStream(inRange);
        });
    return Stream.concat(
      visitStream,
      walkStream,
      postVisitStream
    );
  }

  default FileStream listFiles() {
    return list().filter(_L_IFile::isRegularFile);
  }

  default Stream<String> listFileNames() {
    return listFiles().map(_IFile::name);
  }

  default FileStream listDirectories() {
    return list().filter(_L_IFile::isDirectory);
  }

  default Stream<String> listDirectoryNames() {
    return listDirectories().map(_IFile::name);
  }

  default String extension() {
    // Directories and names without a dot give "". Otherwise the text after the last dot is
    // returned: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", and "file." gives "".
    if (isDirectory()) return "";
    final String name = path().last();
    final int index = _HandlerString.lastIndexOf(name, '.');
    return (index == -1 ? "" : _HandlerString.substring(name, index + 1));
  }

  default LocalDateTime lastModifiedLocalDateTime() {
    // Returns null instead of failing when no last modified time is available.
    return Optional.ofNullable(getLastModifiedTime())
      .map(FileTime::toLocalDateTime)
      .orElseNull();
  }

  @Override
  default String name() {
    return path().last();
  }

  @Override
  default String nameWithoutExtension() {
    // Removes the extension and its dot only when the extension is non-empty. "a.tar.gz" gives
    // "a.tar", while "file." and directory names stay unchanged.
    final int minus = _HandlerString.length(extension());
    final String name = path().last();
    return _HandlerString.substring(name, 0, _HandlerString.length(name) - (minus > 0 ? minus + 1 : 0));
  }

  @Override
  default String parentName() {
    // Takes the path slice between indices -2 and -1. The `FileStream` parent-name filter and sort
    // both use this value.
    return path().sub(-2, -1).toString();
  }

  @Override
  default String pathString() {
    return path().toString();
  }

  @Override
  default boolean isEmpty() {
    return size() == 0;
  }

  @Override
  default boolean nonEmpty() {
    return size() > 0;
  }

}
