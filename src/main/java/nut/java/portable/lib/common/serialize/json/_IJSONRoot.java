/*
 * Gives the JSON format its root type, joining the JSON node type with the root's node factories
 * and node cache, each factory typed to _IJSONObject.
 */
package nut.java.portable.lib.common.serialize.json;

import nut.java.portable.lib.common.serialize.core._ISObjectRoot;

/**
 * Binding T to _IJSONObject makes the cache methods inherited from _ISObjectRoot return JSON nodes
 * as well.
 */
public interface _IJSONRoot extends _IJSONObject, _ISObjectRoot<_IJSONObject> {

    /**
     * Redeclared so the return type is exactly _IJSONObject.
     */
    @Override
    _IJSONObject newSEmpty(boolean cache);

    @Override
    _IJSONObject newSBoolean(boolean cache);

    @Override
    _IJSONObject newSInteger(boolean cache);

    @Override
    _IJSONObject newSDecimal(boolean cache);

    @Override
    _IJSONObject newSString(boolean cache);

    @Override
    _IJSONObject newSData(boolean cache);

    @Override
    _IJSONObject newSArray(boolean cache);

    @Override
    _IJSONObject newSObject(boolean cache);
}
