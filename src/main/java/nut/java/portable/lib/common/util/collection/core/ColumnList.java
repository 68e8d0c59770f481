/*
 * This package's ArrayList of Integer, typed as the column list used by the string iterator. The
 * constructor is protected, so instances are created through newList().
 */
package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;

public class ColumnList extends ArrayList<Integer> implements _IStringIterator._IColumnList {

    protected ColumnList() {
        super();
    }

    public static ColumnList newList() {
        return _L_HandlerCollection.create(ColumnList::new, 1);
    }

}
