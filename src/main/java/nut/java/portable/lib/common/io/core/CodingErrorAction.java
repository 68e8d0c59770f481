/*
 * Wraps java.nio.charset.CodingErrorAction, the policy a decoder or encoder applies to malformed
 * or unmappable input. Equality and hashing are based on the held NIO action, so wrappers created
 * separately still compare equal.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class CodingErrorAction extends _Object implements _IBox<java.nio.charset.CodingErrorAction>
{
    /**
     * Ready-made wrappers for the three NIO actions. malformedInputAction and
     * unmappableCharacterAction return new wrappers, so compare with equals, not ==.
     */
    public static final CodingErrorAction REPORT = new CodingErrorAction(java.nio.charset.CodingErrorAction.REPORT);

    public static final CodingErrorAction IGNORE = new CodingErrorAction(java.nio.charset.CodingErrorAction.IGNORE);

    public static final CodingErrorAction REPLACE = new CodingErrorAction(java.nio.charset.CodingErrorAction.REPLACE);

    private final java.nio.charset.CodingErrorAction internalCodingErrorAction;

    public CodingErrorAction(java.nio.charset.CodingErrorAction internalCodingErrorAction)
    {
        this.internalCodingErrorAction = internalCodingErrorAction;
    }

    @Override
    public java.nio.charset.CodingErrorAction unbox()
    {
        return this.internalCodingErrorAction;
    }

    @Override
    public boolean equals(Object o)
    {
        // Keeps o only when it passes the class check against getClazz(), then compares the held
        // NIO actions. For example, new
        // CodingErrorAction(java.nio.charset.CodingErrorAction.REPORT).equals(REPORT) is true.
        return this == o
                || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(this.internalCodingErrorAction, ((CodingErrorAction) other).internalCodingErrorAction))
                .isPresent();
    }

    @Override
    public int hashCode()
    {
        // Hashes only the held action, which matches equals, so equal wrappers land in the same
        // hash bucket.
        return _HandlerObject.hash(this.internalCodingErrorAction);
    }

    @Override
    public String toString()
    {
        return this.internalCodingErrorAction.toString();
    }
}
