/*
 * Boxes a `java.nio.file.CopyOption` for the portable IO layer. The static helpers unwrap a
 * varargs array or a collection into a plain `CopyOption[]` that can be passed to NIO calls.
 */
package nut.java.portable.lib.common.io.core;

import java.nio.file.CopyOption;

import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.outer.array._HandlerArrayFull;
import nut.java.portable.reflect.common.API;

/**
 * Specifies how the copy should be done.
 */
@API
public interface _ICopyOption extends _IBox<CopyOption> {

  static CopyOption[] unbox(_ICopyOption... options) {
    return _HandlerArray.unbox(options, CopyOption[]::new);
  }

  static CopyOption[] unbox(_ICollection<_ICopyOption> options) {
    return _HandlerArrayFull.unbox(options, CopyOption[]::new);
  }

}
