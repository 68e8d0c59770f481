package nut.java.portable.lib.common.shell.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.reflect.common.IncompleteCoverage;

/**
 * A concrete process holder. This is a wrapper around the concrete process creation.
 */
public class _ConcreteProcessHolder extends _Object implements _IProcessHolder {

    /**
     * The internal process.
     */
    private final Process internalProcess;

    /**
     * Constructs a new concrete process holder.
     * @param internalProcess The java process.
     */
    @IncompleteCoverage
    public _ConcreteProcessHolder(Process internalProcess) {
        // Stored as given. Every stream and state query in _IProcessHolder delegates to this
        // process.
        this.internalProcess = internalProcess;
    }

    @Override
    @IncompleteCoverage
    public Process unbox() {
        return internalProcess;
    }

}
