package nut.java.portable.lib.common.shell.core;

import nut.java.portable.lib.common.core._Enum;

/**
 * Standard options to query the process destroyer interface. Is used when a process
 * must be destroyed using a particular option.
 */
public class StandardKillOption extends _Enum implements _IKillOption {

    /**
     * The force option.
     */
    public static final StandardKillOption FORCE;

    static {
        // FORCE is the only option declared here. The protected constructor leaves room for
        // subclasses to add more.
        FORCE = new StandardKillOption();
    }

    /**
     * Constructs a new standard kill option.
     */
    protected StandardKillOption() {
    }

}
