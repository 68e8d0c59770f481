/*
 * Gives the NGINX format its root type, joining the NGINX node type with the root's node factories
 * and node cache, so every factory returns _INGINXObject.
 */
package nut.java.portable.lib.common.serialize.nginx;

import nut.java.portable.lib.common.serialize.core._ISObjectRoot;

/**
 * Binding T to _INGINXObject makes the cache methods inherited from _ISObjectRoot return NGINX
 * nodes as well.
 */
public interface _INGINXRoot extends _INGINXObject, _ISObjectRoot<_INGINXObject> {

    /**
     * Redeclared so the return type is exactly _INGINXObject.
     */
    @Override
    _INGINXObject newSEmpty(boolean cache);

    @Override
    _INGINXObject newSBoolean(boolean cache);

    @Override
    _INGINXObject newSInteger(boolean cache);

    @Override
    _INGINXObject newSDecimal(boolean cache);

    @Override
    _INGINXObject newSString(boolean cache);

    @Override
    _INGINXObject newSData(boolean cache);

    @Override
    _INGINXObject newSArray(boolean cache);

    @Override
    _INGINXObject newSObject(boolean cache);
}
