/*
 * Wraps each of the JDK's three standard copy options in a fixed constant of this _Enum type.
 * Callers pass library options around, and code that calls the JDK gets the JDK option back
 * through unbox.
 */
package nut.java.portable.lib.common.io.core;

import java.nio.file.CopyOption;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.reflect.common.API;

/**
 * The JDK's {@link java.nio.file.StandardCopyOption}s.
 */
@API
public class StandardCopyOption extends _Enum implements _ICopyOption {
    public static final StandardCopyOption REPLACE_EXISTING = new StandardCopyOption(java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    public static final StandardCopyOption COPY_ATTRIBUTES = new StandardCopyOption(java.nio.file.StandardCopyOption.COPY_ATTRIBUTES);
    public static final StandardCopyOption ATOMIC_MOVE = new StandardCopyOption(java.nio.file.StandardCopyOption.ATOMIC_MOVE);

    /**
     * The JDK option this constant wraps, set once in the constructor; it is non-null for all
     * three constants here.
     */
    private final CopyOption internalOption;

    protected StandardCopyOption(CopyOption internalOption) {
        this.internalOption = internalOption;
    }

    @Override
    public CopyOption unbox() {
        return internalOption;
    }
}
