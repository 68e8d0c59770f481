package nut.java.portable.lib.common.serialize.toml;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.text._IWriteOption;

/**
 * {@link #INLINE_SYNTAX} writes inline tables and arrays ({@code { a = 1 }}); {@link #INLINE_SUBSEQUENT_KEY} writes the
 * keys of inline tables of simple values as dotted keys ({@code { a.b = 1 }}); {@link #TABLE} writes the tables under
 * {@code [key]} and {@code [[key]]} headers instead of with dotted keys.
 */
public class TOMLWriteOption extends _Enum implements _IWriteOption {

    public static final TOMLWriteOption INLINE_SYNTAX = new TOMLWriteOption();

    public static final TOMLWriteOption INLINE_SUBSEQUENT_KEY = new TOMLWriteOption();

    public static final TOMLWriteOption TABLE = new TOMLWriteOption();

    protected TOMLWriteOption() {
    }
}
