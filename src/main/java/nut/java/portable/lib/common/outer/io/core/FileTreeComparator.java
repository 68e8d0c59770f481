/*
 * Compares two directory trees, possibly on different file systems, by walking one tree and
 * testing each entry against its counterpart in the other. A visitor built for each walk rebases
 * every visited path onto the other root and fails when that path is absent. Otherwise it asks a
 * strategy predicate whose pass or fail maps to a walk result. diff walks both directions and
 * records each file the walks yield, while isEqual stops at the first failure. Builder sets depth
 * limits, the two strategies and an error handler.
 */
package nut.java.portable.lib.common.outer.io.core;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.core._IBuilder;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerLong;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.core.FileOptions;
import nut.java.portable.lib.common.io.core.FileTime;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core._ConcreteFile;
import nut.java.portable.lib.common.io.core._IFile;
import nut.java.portable.lib.common.io.core._IFileSystem;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.lite.exception.NutException;
import nut.java.portable.lib.common.lite.lite.exception.NutNotCompatibleException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.tetra._ITetraPredicate;
import nut.java.portable.lib.common.time.Duration;
import nut.java.portable.reflect.common.AccessPoint;
import nut.java.portable.reflect.common.IncompleteCoverage;

/**
 * <h3>File tree comparator</h3>
 * This class use compare two directories tree.
 */
public class FileTreeComparator
        extends _Object {

    /**
     * Decides whether a path in the first system matches its rebased counterpart in the second,
     * and tells the walk what to return on pass or failure. By default a match is SKIP and a
     * mismatch CONTINUE; diff treats every file the walk yields as a difference.
     */
    @FunctionalInterface
    public interface _IStrategy
            extends _ITetraPredicate<_IFileSystem, _IFileSystem, Path, Path> {

        default _IFile.Visitor.Result onPassResult() {
            return _IFile.Visitor.Result.SKIP;
        }

        default _IFile.Visitor.Result onFailResult() {
            return _IFile.Visitor.Result.CONTINUE;
        }
    }

    public static class Strategies
            extends _Helper {

        @AccessPoint
        protected Strategies() {
        }

        public static _IStrategy alwaysTrue() {
            return (fileSystem1, fileSystem2, path1, path2) -> true;
        }

        public static _IStrategy alwaysFalse() {
            return (fileSystem1, fileSystem2, path1, path2) -> false;
        }

        /**
         * Passes only if every strategy passes, stopping at the first failure, and an empty array
         * always passes. Its walk results are the _IStrategy defaults, not those of the chained
         * strategies.
         */
        public static _IStrategy chain(_IStrategy... strategies) {
            return (fileSystem1, fileSystem2, path1, path2) -> {
                for (_IStrategy strategy : strategies) {
                    if (!strategy.test(fileSystem1, fileSystem2, path1, path2)) {
                        return false;
                    }
                }
                return true;
            };
        }

        /**
         * Decorator that keeps the test and fail result of strategy and replaces only the pass
         * result; onFailResult below is its mirror.
         */
        public static _IStrategy onPassResult(_IStrategy strategy, _IFile.Visitor.Result result) {
            return new _IStrategy() {
                @Override
                public boolean test(_IFileSystem fileSystem1, _IFileSystem fileSystem2, Path path1, Path path2) {
                    return strategy.test(fileSystem1, fileSystem2, path1, path2);
                }

                @Override
                public _IFile.Visitor.Result onFailResult() {
                    return strategy.onFailResult();
                }

                @Override
                public _IFile.Visitor.Result onPassResult() {
                    return result;
                }
            };
        }

        public static _IStrategy onFailResult(_IStrategy strategy, _IFile.Visitor.Result result) {
            return new _IStrategy() {
                @Override
                public boolean test(_IFileSystem fileSystem1, _IFileSystem fileSystem2, Path path1, Path path2) {
                    return strategy.test(fileSystem1, fileSystem2, path1, path2);
                }

                @Override
                public _IFile.Visitor.Result onFailResult() {
                    return result;
                }

                @Override
                public _IFile.Visitor.Result onPassResult() {
                    return strategy.onPassResult();
                }
            };
        }

        /**
         * Compares only the last path element, so same-named files with different content pass.
         */
        public static _IStrategy name() {
            return (fileSystem1, fileSystem2, path1, path2) ->
                    _HandlerObject.equals(path1.last(), path2.last());
        }

        public static _IStrategy size() {
            return (fileSystem1, fileSystem2, path1, path2) ->
                    fileSystem1.size(path1) == fileSystem2.size(path2);
        }

        public static _IStrategy lastModifiedTime() {
            return lastModifiedTime(Duration.ZERO);
        }

        /**
         * Passes when the times differ by at most the tolerance in milliseconds: with tolerance
         * 2000, times 10500 and 9000 differ by 1500 and pass. The ZERO overload demands equal
         * millisecond values.
         */
        public static _IStrategy lastModifiedTime(Duration tolerance) {
            return (fileSystem1, fileSystem2, path1, path2) -> {
                FileTime time1 = fileSystem1.getLastModifiedTime(path1);
                FileTime time2 = fileSystem2.getLastModifiedTime(path2);
                return _HandlerLong.abs(time1.toMillis() - time2.toMillis()) <= tolerance.toMillis();
            };
        }

        public static _IStrategy content() {
            return new _IStrategy() {
                @Override
                @IncompleteCoverage
                public boolean test(_IFileSystem fileSystem1, _IFileSystem fileSystem2, Path path1, Path path2) {
                    // Unequal sizes fail before any stream is opened. Equal ones are read side by
                    // side and pass only when mismatch returns -1.
                    if (fileSystem1.size(path1) != fileSystem2.size(path2)) {
                        return false;
                    }
                    // try-with-resources closes both streams even when comparing throws.
                    try (_IInStream in1 = fileSystem1.newFileInStream(FileOptions.of(path1));
                         _IInStream in2 = fileSystem2.newFileInStream(FileOptions.of(path2))) {
                        return _HandlerIO.service().mismatch(in1, in2) == -1;
                    }
                }
            };
        }
    }

    public static class Builder
            extends _Object
            implements _IBuilder<FileTreeComparator> {

        /**
         * Depth defaults span the whole int range, so depth is unlimited unless set, and both
         * strategies default to always passing. A null onError leaves failed visits to the Visitor
         * default.
         */
        private int minDepth = Integer.MIN_VALUE;
        private int maxDepth = Integer.MAX_VALUE;
        private _IStrategy directoryStrategy = Strategies.alwaysTrue();
        private _IStrategy fileStrategy = Strategies.alwaysTrue();
        private _IBiFunction<_IFile, NutException, _IFile.Visitor.Result> onError;

        protected Builder() {
        }

        public Builder minDepth(int minDepth) {
            this.minDepth = minDepth;
            return this;
        }

        public Builder maxDepth(int maxDepth) {
            this.maxDepth = maxDepth;
            return this;
        }

        /**
         * Null strategies are rejected, so a built comparator never holds a null strategy; only
         * onError can stay null.
         */
        public Builder directoryStrategy(_IStrategy directoryStrategy) {
            this.directoryStrategy = _HandlerObject.requireNonNull(directoryStrategy);
            return this;
        }

        public Builder fileStrategy(_IStrategy fileStrategy) {
            this.fileStrategy = _HandlerObject.requireNonNull(fileStrategy);
            return this;
        }

        public Builder onError(_IBiFunction<_IFile, NutException, _IFile.Visitor.Result> onError) {
            this.onError = _HandlerObject.requireNonNull(onError);
            return this;
        }

        @Override
        public FileTreeComparator build() {
            return new FileTreeComparator(minDepth, maxDepth, directoryStrategy, fileStrategy, onError);
        }
    }

    private final int minDepth;
    private final int maxDepth;
    private final _IStrategy directoryStrategy;
    private final _IStrategy fileStrategy;
    private final _IBiFunction<_IFile, NutException, _IFile.Visitor.Result> onError;

    protected FileTreeComparator(int minDepth,
                                 int maxDepth,
                                 _IStrategy directoryStrategy,
                                 _IStrategy fileStrategy,
                                 _IBiFunction<_IFile, NutException, _IFile.Visitor.Result> onError) {
        this.minDepth = minDepth;
        this.maxDepth = maxDepth;
        this.directoryStrategy = directoryStrategy;
        this.fileStrategy = fileStrategy;
        this.onError = onError;
    }

    /**
     * <h3>Create new tree comparator builder</h3>
     *
     * @return {@link FileTreeComparator.Builder}
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * <h3>Compare two directory tree</h3>
     *
     * @param fileSystem1 {@link _IFileSystem}
     * @param fileSystem2 {@link _IFileSystem}
     * @param path1       {@link Path}
     * @param path2       {@link Path}
     * @return file trees diff {@link FileTreeDiff}
     */
    public FileTreeDiff diff(_IFileSystem fileSystem1,
                             _IFileSystem fileSystem2,
                             Path path1,
                             Path path2) {
        // Both directions are walked because the walk from path1 only reports first-tree entries
        // that are missing or differ in the second tree. Files present only in the second tree
        // show up only in the reverse walk.
        FileTreeDiff diff = new FileTreeDiff(fileSystem1, fileSystem2);
        _IFile.FileStream stream1 = new _ConcreteFile(fileSystem1, path1).walk(this.newVisitor(fileSystem1,
                path1,
                fileSystem2,
                path2,
                this.directoryStrategy,
                this.fileStrategy));
        _IFile.FileStream stream2 = new _ConcreteFile(fileSystem2, path2).walk(this.newVisitor(fileSystem2,
                path2,
                fileSystem1,
                path1,
                this.directoryStrategy,
                this.fileStrategy));
        // Each yielded file becomes an entry on its own system, whose reason is built from the
        // other system, the file path and the two roots in this walk's order.
        stream1.forEachNut(file ->
                diff.add(FileTreeEntry.of(fileSystem1,
                        file.path(),
                        FileTreeEntry.Reason.of(fileSystem2, file.path(), path1, path2))));
        stream2.forEachNut(file ->
                diff.add(FileTreeEntry.of(fileSystem2,
                        file.path(),
                        FileTreeEntry.Reason.of(fileSystem1, file.path(), path2, path1))));
        return diff;
    }

    /**
     * <h3>Compare equals two directory tree</h3>
     *
     * @param fileSystem1 {@link _IFileSystem}
     * @param fileSystem2 {@link _IFileSystem}
     * @param path1       {@link Path}
     * @param path2       {@link Path}
     * @return equals result {@link boolean}
     */
    public boolean isEqual(_IFileSystem fileSystem1,
                           _IFileSystem fileSystem2,
                           Path path1,
                           Path path2) {
        // Failures now terminate the walk, so findFirst ends at the first differing entry; pass
        // results stay as configured.
        _IStrategy directoryStrategy = Strategies.onFailResult(this.directoryStrategy,
                _IFile.Visitor.Result.TERMINATE);
        _IStrategy fileStrategy = Strategies.onFailResult(this.fileStrategy, _IFile.Visitor.Result.TERMINATE);
        // If the forward walk yields anything, the trees differ and the reverse walk is never run.
        if (new _ConcreteFile(fileSystem1, path1).walk(this.newVisitor(fileSystem1,
                path1,
                fileSystem2,
                path2,
                directoryStrategy,
                fileStrategy)).findFirst().isPresent()) {
            return false;
        }
        return new _ConcreteFile(fileSystem2, path2).walk(this.newVisitor(fileSystem2,
                        path2,
                        fileSystem1,
                        path1,
                        directoryStrategy,
                        fileStrategy))
                .findFirst()
                .isEmpty();
    }

    /**
     * <h3>Compare all two file system</h3>
     *
     * @param fileSystem1 {@link _IFileSystem}
     * @param fileSystem2 {@link _IFileSystem}
     * @return file tree diff {@link FileTreeDiff}
     */
    public FileTreeDiff diffAll(_IFileSystem fileSystem1, _IFileSystem fileSystem2) {
        if (!fileSystem1.isCompatible(fileSystem2)) {
            // Incompatible systems throw here, whereas isAllEqual just returns false.
            throw _HandlerException.newOptionInstance(NutNotCompatibleException::new, "file.system");
        }
        FileTreeDiff diff = new FileTreeDiff(fileSystem1, fileSystem2);
        // Only roots of the first system are walked, each against the same path on the second, so
        // a root present only in the second is never visited.
        for (Path rootPath : fileSystem1.rootPaths()) {
            diff.addAll(this.diff(fileSystem1, fileSystem2, rootPath, rootPath));
        }
        return diff;
    }

    /**
     * <h3>Compare equals all two file system</h3>
     *
     * @param fileSystem1 {@link _IFileSystem}
     * @param fileSystem2 {@link _IFileSystem}
     * @return equals result {@link boolean}
     */
    public boolean isAllEqual(_IFileSystem fileSystem1, _IFileSystem fileSystem2) {
        if (!fileSystem1.isCompatible(fileSystem2)) {
            return false;
        }
        for (Path rootPath : fileSystem1.rootPaths()) {
            if (!this.isEqual(fileSystem1, fileSystem2, rootPath, rootPath)) {
                return false;
            }
        }
        return true;
    }

    protected _IFile.Visitor newVisitor(_IFileSystem fileSystem1,
                                        Path rootPath1,
                                        _IFileSystem fileSystem2,
                                        Path rootPath2,
                                        _IStrategy directoryStrategy,
                                        _IStrategy fileStrategy) {
        // Depth limits come from the comparator but strategies come from the arguments, so isEqual
        // can pass its TERMINATE-wrapped versions.
        return new _IFile.Visitor() {

            @Override
            public int minDepth() {
                return minDepth;
            }

            @Override
            public int maxDepth() {
                return maxDepth;
            }

            @Override
            public _IFile.Visitor.Result visitDirectory(_IFile file) {
                // Always SKIP here; the directory strategy is applied in preVisitDirectory
                // instead.
                return Result.SKIP;
            }

            @Override
            public Result preVisitDirectory(_IFile file) {
                return this.visitFile(file, directoryStrategy);
            }

            @Override
            public _IFile.Visitor.Result visitFile(_IFile file) {
                return this.visitFile(file, fileStrategy);
            }

            @Override
            public _IFile.Visitor.Result visitFileFailed(_IFile file, NutException e) {
                // A configured onError decides the result of a failed visit; otherwise the Visitor
                // default applies.
                if (onError != null) {
                    return onError.exec(file, e);
                }
                return super.visitFileFailed(file, e);
            }

            protected _IFile.Visitor.Result visitFile(_IFile file,
                                                      _IStrategy strategy) {
                // Maps the visited path from under rootPath1 to the matching place under
                // rootPath2.
                Path rebasePath = _HandlerObject.requireNonNull(file)
                        .path()
                        .rebase(rootPath1, rootPath2);
                // A missing counterpart fails without calling the strategy because &&
                // short-circuits, so strategies such as size or content never read a path that
                // does not exist.
                if (fileSystem2.exists(rebasePath) && strategy.test(fileSystem1,
                        fileSystem2,
                        file.path(),
                        rebasePath)) {
                    return strategy.onPassResult();
                }
                return strategy.onFailResult();
            }
        };
    }
}
