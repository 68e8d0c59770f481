/*
 * Wraps the JDK's ten standard open options as constants of this _Enum type, plus CREATE_DIRECTORY
 * and CREATE_DIRECTORIES, which carry no JDK option. Code that passes options on to the JDK gets
 * them back through unbox. It has to handle the null that those two extra options return, since
 * the JDK has no counterpart to hand over.
 */
package nut.java.portable.lib.common.io.core;

import java.nio.file.OpenOption;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.reflect.common.API;

/**
 * The JDK's {@link java.nio.file.StandardOpenOption}s, and the options to create the parent directory (or directories)
 * of the file first, which no JDK option boxes.
 */
@API
public class StandardOpenOption extends _Enum implements _IOpenOption {
    public static final StandardOpenOption READ = new StandardOpenOption(java.nio.file.StandardOpenOption.READ);
    public static final StandardOpenOption WRITE = new StandardOpenOption(java.nio.file.StandardOpenOption.WRITE);
    public static final StandardOpenOption APPEND = new StandardOpenOption(java.nio.file.StandardOpenOption.APPEND);
    public static final StandardOpenOption TRUNCATE_EXISTING = new StandardOpenOption(java.nio.file.StandardOpenOption.TRUNCATE_EXISTING);
    public static final StandardOpenOption CREATE = new StandardOpenOption(java.nio.file.StandardOpenOption.CREATE);
    public static final StandardOpenOption CREATE_NEW = new StandardOpenOption(java.nio.file.StandardOpenOption.CREATE_NEW);
    public static final StandardOpenOption DELETE_ON_CLOSE = new StandardOpenOption(java.nio.file.StandardOpenOption.DELETE_ON_CLOSE);
    public static final StandardOpenOption SPARSE = new StandardOpenOption(java.nio.file.StandardOpenOption.SPARSE);
    public static final StandardOpenOption SYNC = new StandardOpenOption(java.nio.file.StandardOpenOption.SYNC);
    public static final StandardOpenOption DSYNC = new StandardOpenOption(java.nio.file.StandardOpenOption.DSYNC);
    /**
     * Both directory options wrap null, so they can be told apart only as distinct objects, never
     * by their JDK value.
     */
    public static final StandardOpenOption CREATE_DIRECTORY = new StandardOpenOption(null);
    public static final StandardOpenOption CREATE_DIRECTORIES = new StandardOpenOption(null);

    /**
     * Null exactly for CREATE_DIRECTORY and CREATE_DIRECTORIES; every other constant holds its JDK
     * option.
     */
    private final OpenOption internalOption;

    protected StandardOpenOption(OpenOption internalOption) {
        this.internalOption = internalOption;
    }

    /**
     * Returns the JDK option, or null for an option that the JDK does not have.
     */
    @Override
    public OpenOption unbox() {
        return internalOption;
    }
}
