/*
 * Narrows each factory method of the generic serialized-object root so that a TOML root creates
 * its empty, boolean, integer, decimal, string, data, array and object nodes as TOML objects.
 */
package nut.java.portable.lib.common.serialize.toml;

import nut.java.portable.lib.common.serialize.core._ISObjectRoot;

public interface _ITOMLRoot extends _ITOMLObject, _ISObjectRoot<_ITOMLObject> {

    @Override
    _ITOMLObject newSEmpty(boolean cache);

    @Override
    _ITOMLObject newSBoolean(boolean cache);

    @Override
    _ITOMLObject newSInteger(boolean cache);

    @Override
    _ITOMLObject newSDecimal(boolean cache);

    @Override
    _ITOMLObject newSString(boolean cache);

    @Override
    _ITOMLObject newSData(boolean cache);

    @Override
    _ITOMLObject newSArray(boolean cache);

    @Override
    _ITOMLObject newSObject(boolean cache);
}
