/*
 * Supplies the transfer table that pairs each CSV node type key with a creation method and a
 * transfer method, and accepts only sources that report isCsv.
 */
package nut.java.portable.lib.common.outer.serialize.csv;

import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectTransfer;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.core._ISObjectRoot;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.serialize.csv._ICSVRoot;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;

public class CSVTransfer extends CommonSObjectTransfer<_ICSVObject, _ICSVObject, _ICSVRoot> {

    /**
     * Filled once in the constructor and exposed only through the read-only view from
     * transferTable().
     */
    private final _IMap<Integer, _ISObjectRoot._ITransfer._ICombinedAction<_ICSVObject, _ICSVObject>>
            transferTable = _HandlerMap.factory().newHashMap();

    public CSVTransfer(_ICSVRoot root) {
        // After the base setup, each key gets one combined action from the matching newS and
        // transferS methods; keys 7 and 8 match what CSVObject.getTypeValue returns for array and
        // object.
        super(root);
        // keys: 1 empty, 2 boolean, 3 integer, 4 decimal, 5 string, 6 data, 7 array, 8 object
        transferTable.put(1, ofCombinedAction(this::newSEmpty, this::transferSEmpty));
        transferTable.put(2, ofCombinedAction(this::newSBoolean, this::transferSBoolean));
        transferTable.put(3, ofCombinedAction(this::newSInteger, this::transferSInteger));
        transferTable.put(4, ofCombinedAction(this::newSDecimal, this::transferSDecimal));
        transferTable.put(5, ofCombinedAction(this::newSString, this::transferSString));
        transferTable.put(6, ofCombinedAction(this::newSData, this::transferSData));
        transferTable.put(7, ofCombinedAction(this::newSArray, this::transferSArray));
        transferTable.put(8, ofCombinedAction(this::newSObject, this::transferSObject));
    }

    @Override
    public boolean matchesContext(_ISObject source) {
        // Only nodes that report themselves as CSV are handled by this transfer.
        return source.isCsv();
    }

    @Override
    public _IMap<Integer, _ISObjectRoot._ITransfer._ICombinedAction<_ICSVObject, _ICSVObject>> transferTable() {
        // Callers get a read-only view rather than the table itself.
        return _HandlerMap.factory().unmodifiableMapOf(transferTable);
    }
}
