/*
 * Represents a file-system path as an ordered list of string segments plus a path context. The
 * context splits raw strings into segments, decides whether a path is absolute, supplies the
 * separator and gives the home, temp and working directory strings. Every factory starts from an
 * empty path with the shared context and joins onto it. Joining copies the current segments and
 * normalises each piece through computeSegments and addSegment, which expand "~", "@", "." and
 * "..". Derived paths keep the same context, while equality, hashing and ordering compare only the
 * segment lists.
 */
package nut.java.portable.lib.common.io.core;

import java.nio.file.Paths;
import java.util.Iterator;

import nut.java.portable.lib.common.core._ISerializable;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.BinaryOperatorBuilder;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;
import nut.java.portable.lib.common.lite.lite.function.core._IComparable;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerIO;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.iterable._IIterable;
import nut.java.portable.lib.common.util.iterator.UnmodifiableIterator;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.spliterator.SizedSpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.IncompleteCoverage;

@API
public class Path extends _Object implements _ISerializable, _IComparable<Path>, _IIterable<String> {

	private final _IList<String> segments;
	private final _IPathContext pathContext;

	/**
	 * Shares the lock of the segment list, so locking a path and locking its list are the same
	 * thing.
	 */
	@Override
	public NutLock getLock() {
		return segments.getLock();
	}

	protected Path(_IPathContext pathContext) {
		this(pathContext, _HandlerCollection.factory().newLinkedList());
	}

	/**
	 * Stores the given list directly without copying, so a list the caller still holds stays
	 * shared with this path.
	 */
	protected Path(_IPathContext pathContext, _IList<String> segments) {
		this.segments = segments;
		this.pathContext = pathContext;
	}

	public static Path empty() {
		return new Path(Clazz.of(_IPathContext.class).sharedInstance());
	}

	/**
	 * The NIO path is rendered to a string first, so the context splits it again.
	 */
	public static Path fromPath(java.nio.file.Path path) {
		return empty().join(path);
	}

	public static Path of(_IList<String> segments) {
		return empty().join(segments);
	}

	public static Path of(String... segments) {
		return of(_HandlerCollection.asList(segments));
	}

	public static Path ofTmp() {
		return of(_L_HandlerIO.pathOfTmpString());
	}

	public static Path ofTmp(String path) {
		return of(_L_HandlerIO.pathOfTmpString(path));
	}

	public static Path ofHome() {
		return of(_L_HandlerIO.pathOfHomeString());
	}

	public static Path ofHome(String path) {
		return of(_L_HandlerIO.pathOfHomeString(path));
	}

	public static Path ofNut() {
		return of(_L_HandlerIO.pathOfNutString());
	}

	public static Path ofNut(String path) {
		return of(_L_HandlerIO.pathOfNutString(path));
	}

	public static Path ofNutApp() {
		return of(_L_HandlerIO.pathOfNutAppString());
	}

	public static Path ofNutApp(String path) {
		return of(_L_HandlerIO.pathOfNutAppString(path));
	}

	public static Path ofWorking() {
		return of(_L_HandlerIO.pathOfWorkingString());
	}

	public static Path ofWorking(String path) {
		return of(_L_HandlerIO.pathOfWorkingString(path));
	}

	public static boolean isAbsolute(String... path) {
		return of(path).isAbsolute();
	}

	public Path join(String... segments) {
		return join(_HandlerCollection.asList(segments));
	}

	/**
	 * The result gets a fresh list built from a copy, and this path is left unchanged.
	 */
	public Path join(_IList<String> segments) {
		return new Path(pathContext, computeSegments(segments));
	}

	/**
	 * The other path is rendered to a string and split again, so "~", "@", "." and ".." in its
	 * segments are normalised once more.
	 */
	public Path join(Path path) {
		return join(_HandlerObject.requireNonNull(path).toString());
	}

	public Path join(java.nio.file.Path path) {
		return join(_HandlerObject.requireNonNull(path).toString());
	}

	public String first() {
		return segments.findFirst().orElse("");
	}

	public String last() {
		return segments.findLast().orElse("");
	}

	public Path sub(int start) {
		return new Path(pathContext, segments.subList(start));
	}

	public Path sub(int start, int end) {
		return new Path(pathContext, segments.subList(start, end));
	}

	public Path find(int index) {
		return sub(index, index + 1);
	}

	public int size() {
		return segments.size();
	}

	/**
	 * The negative end index is handed straight to the segment list's subList.
	 */
	public Path parent() {
		return sub(0, -1);
	}

	/**
	 * A path whose rendered string is empty also counts as empty, even when it has segments.
	 */
	public boolean isEmpty() {
		return segments.isEmpty() || _HandlerString.isEmpty(toString());
	}

	public boolean nonEmpty() {
		return !isEmpty();
	}

	/**
	 * A path made of one empty segment renders as the bare separator. Otherwise the segments are
	 * joined, so a leading empty segment gives a leading separator, e.g. ["", "usr"] with "/"
	 * gives "/usr".
	 */
	public String toString(String separator) {
		return size() == 1 && _HandlerString.isEmpty(first()) ? separator : segments.stream().collect(Collectors.joining(separator));
	}

	public String toUnixString() {
		return toString("/");
	}

	public String toDosString() {
		return toString("\\");
	}

	public boolean isAbsolute() {
		return pathContext.isAbsolutePath(toString());
	}

	public Path sibling(String other) {
		return parent().join(other);
	}

	/**
	 * Replaces the segment at index with other and does no normalisation, e.g. [a, b, c] with (1,
	 * "x") gives [a, x, c].
	 */
	public Path sibling(int index, String other) {
		return new Path(pathContext, Stream.of(segments.subList(0, index), _HandlerCollection.singletonList(other), segments.subList(index + 1)).flatMap(_ICollection::stream).collect(Collectors.toList()));
	}

	public _IList<String> segments() {
		return _HandlerCollection.factory().unmodifiableListOf(segments);
	}

	public boolean startsWith(Path path) {
		return segments.indexOfSubList(path.segments) == 0;
	}

	public boolean startsWith(String other) {
		return startsWith(of(other));
	}

	/**
	 * The offset check stops a longer path from matching. Example: [a, b, c] against [b, c] gives
	 * offset 1, and the last occurrence of [b, c] starts at 1, so the result is true.
	 */
	public boolean endsWith(Path other) {
		int offset = segments.size() - _HandlerObject.requireNonNull(other).segments.size();
		return offset >= 0 && segments.lastIndexOfSubList(other.segments) == offset;
	}

	public boolean endsWith(String other) {
		return endsWith(of(other));
	}

	/**
	 * Only the first segment is compared, against the two WSL UNC prefixes.
	 */
	public boolean isWsl() {
		return segments.nonEmpty() && Stream.of(new String[]{"\\\\wsl.localhost", "\\\\wsl$"}).anyMatch(PredicateBuilder.<String>equalTo(segments.first()));
	}

	/**
	 * Swaps the sourceRoot prefix for targetRoot. Example: [a, b, c] rebased from [a] onto [x]
	 * joins sub(1) = [b, c] onto x, giving [x, b, c].
	 */
	public Path rebase(Path sourceRoot, Path targetRoot) {
		if (!startsWith(sourceRoot)) {
			throw _HandlerException.newOptionInstance(NutIllegalArgumentException::new, "rebase.paths", this, sourceRoot);
		}
		return targetRoot.join(sub(sourceRoot.size()));
	}

	/**
	 * Counts the leading segments the two paths share, adds one ".." for each remaining segment of
	 * this path, then appends the rest of other. Example: [a, b, c] to [a, d] shares 1 segment, so
	 * the result is [.., .., d]. Mixing an absolute and a relative path is rejected.
	 */
	public Path relativize(Path other) {
		int commonSegmentCount = 0;
		_IIterator<String> iterator1 = this.segments.iterator();
		_IIterator<String> iterator2 = _HandlerObject.requireNonNull(other).segments.iterator();
		_IList<String> segments = _HandlerCollection.factory().newArrayList();
		if (isAbsolute() != other.isAbsolute()) {
			throw _HandlerException.newOptionInstance(NutIllegalArgumentException::new, "relativize.paths", this, other);
		}
		// Both iterators advance on every test, including the one that fails, but neither is used
		// again afterwards.
		while (iterator1.hasNext() && iterator2.hasNext() && _HandlerObject.equals(iterator1.next(), iterator2.next())) {
			++commonSegmentCount;
		}
		for (int i = commonSegmentCount; i < this.segments.size(); i++) {
			segments.add("..");
		}
		segments.addAll(other.segments.subList(commonSegmentCount));
		return new Path(pathContext, segments);
	}

	@IncompleteCoverage
	public java.nio.file.Path toPath() {
		return Paths.get(toString());
	}

	@Override
	public _IIterator<String> iterator() {
		return UnmodifiableIterator.of(segments.iterator());
	}

	@Override
	public _ISpliterator<String> spliterator() {
		return new SizedSpliterator<>(iterator(), segments.size(), 16);
	}

	/**
	 * Compares segment by segment as strings, and a path that is a prefix of the other sorts
	 * first, e.g. [a] against [a, b] gives -1.
	 */
	@Override
	public int compareTo(Path path) {
		_IIterator<String> iterator1 = segments.iterator();
		_IIterator<String> iterator2 = _HandlerObject.requireNonNull(path).segments.iterator();
		while (iterator1.hasNext() && iterator2.hasNext()) {
			int result = _HandlerString.compare(iterator1.next(), iterator2.next());
			if (result != 0) {
				return result;
			}
		}
		if (iterator1.hasNext()) {
			return 1;
		} else return iterator2.hasNext() ? -1 : 0;
	}

	@Override
	public String toString() {
		return toString(pathContext.pathSeparator());
	}

	@Override
	public boolean equals(Object o) {
		// Only the segment lists are compared, so two paths with different contexts can be equal.
		// This matches hashCode.
		return this == o || Optional.ofNullable(o)
				.filterEqualsCast(getClazz())
				.filter(other -> _HandlerObject.equals(segments, ((Path) other).segments))
				.isPresent();
	}

	@Override
	public int hashCode() {
		return _HandlerObject.hash(segments);
	}

	/**
	 * Works on a copy of the current segments and skips null pieces. An absolute piece is allowed
	 * only while the list is still empty, so it may start a path but not follow other segments.
	 * Each piece is split by the context and folded into the list through addSegment.
	 */
	protected _IList<String> computeSegments(_IList<String> rawSegments) {
		final _IList<String> segments = _HandlerCollection.factory().arrayListFrom(this.segments);
		for (String rawSegment : rawSegments) {
			if (rawSegment == null) {
				continue;
			}
			if (pathContext.isAbsolutePath(rawSegment) && segments.nonEmpty()) {
				throw _HandlerException.newOptionInstance(NutIllegalArgumentException::new, "full.path", rawSegment);
			}
			pathContext.segments(rawSegment).reduce(segments, this::addSegment, BinaryOperatorBuilder.<_IList<String>>returnFirst(_IList::addAll));
		}
		return segments;
	}

	/**
	 * Mutates and returns the list it is given. "~" and "@" anywhere append the home or temp
	 * segments. On an empty list, "." expands to the working directory, ".." to the working
	 * directory without its last segment, and anything else, even an empty string, starts the
	 * path. Later, ".." drops the last segment, while "." and empty segments are skipped.
	 */
	protected _IList<String> addSegment(_IList<String> segments, String segment) {
		if (_HandlerObject.equals("~", segment)) {
			segments.addAll(of(pathContext.pathOfHomeString()).segments);
		} else if (_HandlerObject.equals("@", segment)) {
			segments.addAll(of(pathContext.pathOfTmpString()).segments);
		} else if (segments.isEmpty()) {
			if (_HandlerObject.equals(".", segment)) {
				segments.addAll(of(pathContext.pathOfWorkingString()).segments);
			} else if (_HandlerObject.equals("..", segment)) {
				segments.addAll(of(pathContext.pathOfWorkingString()).segments.subList(0, -1));
			} else {
				segments.add(segment);
			}
		} else if (_HandlerObject.equals("..", segment)) {
			segments.remove(-1);
		} else if (_HandlerString.nonEmpty(segment) && !_HandlerObject.equals(".", segment)) {
			segments.add(segment);
		}
		return segments;
	}
}
