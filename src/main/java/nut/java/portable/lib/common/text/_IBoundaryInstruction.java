package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.core._IStringIterator;

/**
 * Tells whether a boundary comes next in an iterator, looking ahead only.
 */
@FunctionalInterface
public interface _IBoundaryInstruction extends _I
{
    /**
     * Returns the boundary found at the next characters of the iterator, or {@link StringResult#EMPTY}; consumes nothing.
     */
    StringResult tryParse(_IStringIterator iterator);
}
