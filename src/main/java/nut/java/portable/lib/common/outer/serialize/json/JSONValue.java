package nut.java.portable.lib.common.outer.serialize.json;

import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectValue;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.json._IJSONRoot;

/**
 * A JSON value without children (types 1 to 6), held as its text.
 */
public class JSONValue extends CommonSObjectValue<_IJSONObject, _IJSONRoot> implements _IJSONObject, _IJSONNode {

    public JSONValue(_IJSONRoot root, int typeValue) {
        super(root, typeValue);
    }
}
