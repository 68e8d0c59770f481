/*
 * Unchecked NutException subtype for a package that cannot be found; it only forwards the message
 * and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutPackageNotFoundException extends NutException
{
    public NutPackageNotFoundException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
