/*
 * Wraps a java.nio Charset behind the library's _L_ICharset interface, forwarding name, display
 * name, encoding support, ordering, equality and hashing to the wrapped charset.
 */
package nut.java.portable.lib.common.io.core;

import java.nio.charset.StandardCharsets;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.io.core._L_ICharset;
import nut.java.portable.reflect.common.API;

/**
 * A {@link java.nio.charset.Charset}.
 */
@API
public class Charset extends _Object implements _L_ICharset {
    /**
     * Shared instance, also returned by resourceCharset.
     */
    public static final Charset UTF_8 = new Charset(StandardCharsets.UTF_8);

    private final java.nio.charset.Charset internalCharset;

    public Charset(java.nio.charset.Charset internalCharset) {
        this.internalCharset = _HandlerObject.requireNonNull(internalCharset);
    }

    public static Charset defaultCharset() {
        // Builds a new wrapper on each call, so two results are equal by equals but not the same
        // object.
        return new Charset(java.nio.charset.Charset.defaultCharset());
    }

    /**
     * The charset of the class-path resources and properties files.
     */
    public static Charset resourceCharset() {
        return UTF_8;
    }

    @Override
    public java.nio.charset.Charset unbox() {
        return internalCharset;
    }

    @Override
    public String name() {
        return internalCharset.name();
    }

    @Override
    public String displayName() {
        return internalCharset.displayName();
    }

    @Override
    public boolean canEncode() {
        return internalCharset.canEncode();
    }

    @Override
    public int compareTo(_L_ICharset other) {
        // Orders by the unboxed charsets, which java.nio compares by canonical name, ignoring
        // case.
        return internalCharset.compareTo(other.unbox());
    }

    @Override
    public boolean equals(Object o) {
        // Two wrappers are equal when their wrapped charsets are, which matches hashCode.
        return this == o || o instanceof Charset other && internalCharset.equals(other.internalCharset);
    }

    @Override
    public int hashCode() {
        return internalCharset.hashCode();
    }

    @Override
    public String toString() {
        // Gives the canonical name, such as "UTF-8" for UTF_8.
        return internalCharset.name();
    }
}
