/*
 * Holds boundary instructions and tries them in list order against a string iterator. tryParse
 * returns the first result that isPresent, so earlier instructions win over later ones. An empty
 * list, or no match at all, yields StringResult.EMPTY.
 */
package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.util.collection.core.ArrayList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

public class StringBoundaryChecker extends ArrayList<_IBoundaryInstruction>
{
    protected static final StringBoundaryChecker EMPTY = new StringBoundaryChecker();

    protected StringBoundaryChecker()
    {
    }

    public static StringBoundaryChecker of(_IBoundaryInstruction... values)
    {
        return _HandlerCollection.create(StringBoundaryChecker::new, values);
    }

    public static StringBoundaryChecker empty()
    {
        return EMPTY;
    }

    public StringResult tryParse(_IStringIterator iterator)
    {
        for (_IBoundaryInstruction instruction : this)
        {
            StringResult result;
            if ((result = instruction.tryParse(iterator)).isPresent())
            {
                return result;
            }
        }
        return StringResult.EMPTY;
    }
}
