/*
 * Gives the CSV format its root type, which joins the CSV node type with the root's node factories
 * and cache. Every factory returns _ICSVObject.
 */
package nut.java.portable.lib.common.serialize.csv;

import nut.java.portable.lib.common.serialize.core._ISObjectRoot;

/**
 * Extending _ISObjectRoot with _ICSVObject as T makes cacheSObject, findSObject and removeSObject
 * return CSV nodes too.
 */
public interface _ICSVRoot extends _ICSVObject, _ISObjectRoot<_ICSVObject> {

    /**
     * Redeclared so the return type is exactly _ICSVObject.
     */
    @Override
    _ICSVObject newSEmpty(boolean cache);

    @Override
    _ICSVObject newSBoolean(boolean cache);

    @Override
    _ICSVObject newSInteger(boolean cache);

    @Override
    _ICSVObject newSDecimal(boolean cache);

    @Override
    _ICSVObject newSString(boolean cache);

    @Override
    _ICSVObject newSData(boolean cache);

    @Override
    _ICSVObject newSArray(boolean cache);

    @Override
    _ICSVObject newSObject(boolean cache);
}
