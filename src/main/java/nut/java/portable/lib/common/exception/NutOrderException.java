/*
 * Library exception whose only constructor passes a message and a cause to NutException.
 */
package nut.java.portable.lib.common.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutException;

public class NutOrderException extends NutException {

    public NutOrderException(String message, Throwable cause) {
        super(message, cause);
    }

}
