/*
 * A NutException subclass whose only constructor passes a message and a cause to the superclass.
 */
package nut.java.portable.lib.common.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutException;

public class NutConcurrentModificationException extends NutException {

    public NutConcurrentModificationException(String message, Throwable cause) {
        super(message, cause);
    }

}
