/*
 * A leaf NGINX value whose type and text live in the common value base. Every NGINX operation that
 * needs a directive name or children throws an unsupported-operation error here: the identifier
 * getter and setter, the single-directive view and toArray.
 */
package nut.java.portable.lib.common.outer.serialize.nginx;

import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectValue;
import nut.java.portable.lib.common.serialize.nginx._INGINXObject;
import nut.java.portable.lib.common.serialize.nginx._INGINXRoot;

/**
 * A NGINX value without children (types 1 to 6), held as its text.
 */
public class NGINXValue extends CommonSObjectValue<_INGINXObject, _INGINXRoot> implements _INGINXObject, _INGINXNode {

    public NGINXValue(_INGINXRoot root, int typeValue) {
        super(root, typeValue);
    }

    @Override
    public String getIdentifier() {
        // A leaf has no identifier to report or change, so both accessors throw.
        return throwUnsupportedOperation("getIdentifier()");
    }

    @Override
    public _INGINXObject setIdentifier(String identifier) {
        return throwUnsupportedOperation("setIdentifier(String)");
    }

    @Override
    public String singleIdentifier() {
        return throwUnsupportedOperation("singleIdentifier()");
    }

    @Override
    public _INGINXObject singleChild() {
        return throwUnsupportedOperation("singleChild()");
    }

    @Override
    public _INGINXObject toArray() {
        // A leaf cannot become an array.
        return throwUnsupportedOperation("toArray()");
    }
}
