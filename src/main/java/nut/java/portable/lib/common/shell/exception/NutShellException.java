/*
 * A shell-layer NutException that carries a message together with the failure that caused it.
 */
package nut.java.portable.lib.common.shell.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutException;

public class NutShellException extends NutException
{
    public NutShellException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
