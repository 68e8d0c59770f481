/*
 * Cell values of CSV: storage and conversion come from the common value class, and the container
 * operations singleChild and toArray are refused with an unsupported-operation error.
 */
package nut.java.portable.lib.common.outer.serialize.csv;

import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectValue;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.serialize.csv._ICSVRoot;

/**
 * A CSV value without children (types 1 to 6), held as its text.
 */
public class CSVValue extends CommonSObjectValue<_ICSVObject, _ICSVRoot> implements _ICSVObject, _ICSVNode {

    public CSVValue(_ICSVRoot root, int typeValue) {
        super(root, typeValue);
    }

    @Override
    public _ICSVObject singleChild() {
        return throwUnsupportedOperation("singleChild()");
    }

    @Override
    public _ICSVObject toArray() {
        return throwUnsupportedOperation("toArray()");
    }
}
