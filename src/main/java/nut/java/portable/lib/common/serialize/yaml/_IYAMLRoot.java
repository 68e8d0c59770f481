/*
 * Narrows each factory method of the generic serialized-object root so that a YAML root creates
 * its empty, boolean, integer, decimal, string, data, array and object nodes as YAML objects.
 */
package nut.java.portable.lib.common.serialize.yaml;

import nut.java.portable.lib.common.serialize.core._ISObjectRoot;

public interface _IYAMLRoot extends _IYAMLObject, _ISObjectRoot<_IYAMLObject> {

    @Override
    _IYAMLObject newSEmpty(boolean cache);

    @Override
    _IYAMLObject newSBoolean(boolean cache);

    @Override
    _IYAMLObject newSInteger(boolean cache);

    @Override
    _IYAMLObject newSDecimal(boolean cache);

    @Override
    _IYAMLObject newSString(boolean cache);

    @Override
    _IYAMLObject newSData(boolean cache);

    @Override
    _IYAMLObject newSArray(boolean cache);

    @Override
    _IYAMLObject newSObject(boolean cache);
}
