/*
 * Boxes a java.nio.file OpenOption and converts varargs or collections of wrappers back into plain
 * OpenOption arrays for standard file APIs.
 */
package nut.java.portable.lib.common.io.core;

import java.nio.file.OpenOption;

import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.outer.array._HandlerArrayFull;
import nut.java.portable.reflect.common.API;

@API
public interface _IOpenOption
        extends _IBox<OpenOption> {
    static OpenOption[] unbox(_IOpenOption... options) {
        return _HandlerArray.unbox(options, OpenOption[]::new);
    }

    /**
     * Collection variant, which converts through _HandlerArrayFull rather than _HandlerArray.
     */
    static OpenOption[] unbox(_ICollection<_IOpenOption> options) {
        return _HandlerArrayFull.unbox(options, OpenOption[]::new);
    }
}
