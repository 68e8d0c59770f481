/*
 * Keeps the three standard-stream redirections that the process builders share, while subclasses
 * supply the command list; each setter returns the builder so that calls can be chained.
 */
package nut.java.portable.lib.common.shell.core;

import nut.java.portable.lib.common.core._Object;

/**
 * The base of the process builders: holds the redirections of the standard streams, piped by default.
 */
public abstract class CommonProcessBuilder extends _Object implements _IProcessBuilder {

    /**
     * Each stream starts as a pipe until its setter replaces it, and the setters store the
     * argument as given, without any check, so a null passed in is stored as null.
     */
    private _IRedirect redirectIn = _IRedirect.pipe();
    private _IRedirect redirectOut = _IRedirect.pipe();
    private _IRedirect redirectErr = _IRedirect.pipe();

    @Override
    public _IProcessBuilder redirectIn(_IRedirect source) {
        this.redirectIn = source;
        return this;
    }

    @Override
    public _IProcessBuilder redirectOut(_IRedirect destination) {
        this.redirectOut = destination;
        return this;
    }

    @Override
    public _IProcessBuilder redirectErr(_IRedirect destination) {
        this.redirectErr = destination;
        return this;
    }

    @Override
    public _IRedirect redirectIn() {
        return redirectIn;
    }

    @Override
    public _IRedirect redirectOut() {
        return redirectOut;
    }

    @Override
    public _IRedirect redirectErr() {
        return redirectErr;
    }

    @Override
    public String toString() {
        // String.valueOf prints the command list, or "null" when command() returns null.
        return String.valueOf(command());
    }

}
