/*
 * Narrows each factory method of the generic serialized-object root so that an XML root creates
 * its empty, boolean, integer, decimal, string, data, array and object nodes as XML objects.
 */
package nut.java.portable.lib.common.serialize.xml;

import nut.java.portable.lib.common.serialize.core._ISObjectRoot;

public interface _IXMLRoot extends _IXMLObject, _ISObjectRoot<_IXMLObject> {

    @Override
    _IXMLObject newSEmpty(boolean cache);

    @Override
    _IXMLObject newSBoolean(boolean cache);

    @Override
    _IXMLObject newSInteger(boolean cache);

    @Override
    _IXMLObject newSDecimal(boolean cache);

    @Override
    _IXMLObject newSString(boolean cache);

    @Override
    _IXMLObject newSData(boolean cache);

    @Override
    _IXMLObject newSArray(boolean cache);

    @Override
    _IXMLObject newSObject(boolean cache);
}
