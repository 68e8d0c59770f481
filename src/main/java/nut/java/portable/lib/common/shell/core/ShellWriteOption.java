package nut.java.portable.lib.common.shell.core;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IWriteOption;

/**
 * The options of the command-line writers and readers: {@link #EXPANDED} escapes what the shell would expand.
 */
public class ShellWriteOption extends _Enum implements _IWriteOption, _IReadOption {

    public static final ShellWriteOption EXPANDED;

    static {
        EXPANDED = new ShellWriteOption();
    }

    protected ShellWriteOption() {
    }

}
