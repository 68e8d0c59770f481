/*
 * A NutException subclass built only from a message and a cause, both passed up.
 */
package nut.java.portable.lib.common.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutException;

public class NutSerializeException extends NutException {

    public NutSerializeException(String message, Throwable cause) {
        super(message, cause);
    }

}
