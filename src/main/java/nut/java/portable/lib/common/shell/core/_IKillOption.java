package nut.java.portable.lib.common.shell.core;

import nut.java.portable.lib.common.core._I;

/**
 * An option of {@link _IShellService#killProcess(String, _IKillOption...)}.
 */
public interface _IKillOption extends _I {
}
