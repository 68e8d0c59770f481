package nut.java.portable.lib.common.outer.library;

import nut.java.portable.lib.common.core._Object;

/**
 * The base of every library: its start and stop are the defaults of {@link _IDefaultLibrary}.
 */
public abstract class CommonLibrary extends _Object implements _IDefaultLibrary {
}
