package nut.java.portable.lib.common.io.core;

import java.nio.file.OpenOption;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;
import nut.java.portable.lib.common.util.collection.core.HashSet;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.reflect.common.API;

/**
 * The options of one operation on a file: its path, its open options, its charset and what to do when it is done.
 */
@API
public class FileOptions extends HashSet<_IOpenOption> {

    /**
     * What a file system does when the operation on a file is done.
     */
    public interface _IFinisher extends _I {
        void move(Path original, Path target);

        void delete(Path path);
    }

    private final Path targetPath;
    private Charset charset;
    private _IFinisher finisher;

    protected FileOptions(Path targetPath) {
        this.targetPath = targetPath;
    }

    public static FileOptions of(Path targetPath, _IOpenOption... options) {
        return new FileOptions(targetPath).addAll(options);
    }

    public Path targetPath() {
        return targetPath;
    }

    public FileOptions setCharset(Charset charset) {
        this.charset = charset;
        return this;
    }

    /**
     * Returns the charset of the options, or the default charset.
     */
    public Charset computeCharset() {
        return charset == null ? Charset.defaultCharset() : charset;
    }

    public FileOptions setFinisher(_IFinisher finisher) {
        this.finisher = finisher;
        return this;
    }

    public FileOptions addAll(_IOpenOption... options) {
        for (_IOpenOption option : _HandlerObject.requireNonNull(options)) {
            add(option);
        }
        return this;
    }

    public FileOptions removeAll(_IOpenOption... options) {
        for (_IOpenOption option : _HandlerObject.requireNonNull(options)) {
            remove(option);
        }
        return this;
    }

    /**
     * Throws if the options have no target path, or neither read nor write.
     */
    public FileOptions throwIfInsufficient() {
        if (targetPath == null || !contains(StandardOpenOption.READ) && !contains(StandardOpenOption.WRITE)) {
            throw _HandlerException.newOptionInstance(NutIllegalArgumentException::new, "insufficient", this);
        }
        return this;
    }

    /**
     * Throws if the options read, for an operation that writes.
     */
    public FileOptions throwIfRead() {
        if (contains(StandardOpenOption.READ)) {
            throw _HandlerException.newOptionInstance(NutIllegalArgumentException::new, "read", this);
        }
        return this;
    }

    /**
     * Throws if the options write, for an operation that reads.
     */
    public FileOptions throwIfWrite() {
        if (contains(StandardOpenOption.WRITE) || contains(StandardOpenOption.APPEND)) {
            throw _HandlerException.newOptionInstance(NutIllegalArgumentException::new, "write", this);
        }
        return this;
    }

    /**
     * Runs the finisher once the operation is done: deletes the file if the options say {@code DELETE_ON_CLOSE}.
     */
    public void finish() {
        final _IFinisher finisher = this.finisher;
        this.finisher = null;
        if (finisher != null && contains(StandardOpenOption.DELETE_ON_CLOSE)) {
            finisher.delete(targetPath);
        }
    }

    /**
     * Returns the JDK options, less those that the finisher carries out or that the JDK does not have.
     */
    public OpenOption[] unbox() {
        return _IOpenOption.unbox(stream()
                .filter(option -> option != StandardOpenOption.DELETE_ON_CLOSE && option.unbox() != null)
                .collect(Collectors.toList()));
    }

    public _IInStream box(_IInStream stream) {
        return new BoxInStream<>(stream) {
            @Override
            public void close() {
                try {
                    super.close();
                } finally {
                    finish();
                }
            }
        };
    }

    public _IOutStream box(_IOutStream stream) {
        return new BoxOutStream<>(stream) {
            @Override
            public void close() {
                try {
                    super.close();
                } finally {
                    finish();
                }
            }
        };
    }

    public _IInReader box(_IInReader reader) {
        return new BoxInReader<>(reader) {
            @Override
            public void close() {
                try {
                    super.close();
                } finally {
                    finish();
                }
            }
        };
    }

    public _IOutWriter box(_IOutWriter writer) {
        return new BoxOutWriter<>(writer) {
            @Override
            public void close() {
                try {
                    super.close();
                } finally {
                    finish();
                }
            }
        };
    }
}
