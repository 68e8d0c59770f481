/*
 * Supplies the JSON-side conversion table for the shared transfer base class. Each type value from
 * 1 to 8 maps to a pair made of a node creator and a transfer step; both are inherited methods,
 * joined by ofCombinedAction. The table is filled once in the constructor and is only given out
 * read-only, while matchesContext limits this transfer to native objects that report themselves as
 * JSON.
 */
package nut.java.portable.lib.common.outer.serialize.json;

import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectTransfer;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.core._ISObjectRoot;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.json._IJSONRoot;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;

public class JSONTransfer
        extends CommonSObjectTransfer<_IJSONObject, _IJSONObject, _IJSONRoot>
{
    private final _IMap<
            Integer,
            _ISObjectRoot._ITransfer._ICombinedAction<_IJSONObject, _IJSONObject>
            > transferTable = _HandlerMap.factory().newHashMap();


    public JSONTransfer(_IJSONRoot root) {
        super(root);

        // The keys mirror the node type values. For example, 8 is what JSONObject.getTypeValue
        // returns, so an object is created with newSObject and filled by transferSObject. Unlike
        // JSONWriter's table, this one has no entry 9.
        transferTable.put(
                1,
                ofCombinedAction(this::newSEmpty, this::transferSEmpty));
        transferTable.put(
                2,
                ofCombinedAction(this::newSBoolean, this::transferSBoolean)
        );
        transferTable.put(
                3,
                ofCombinedAction(this::newSInteger, this::transferSInteger));
        transferTable.put(
                4,
                ofCombinedAction(this::newSDecimal, this::transferSDecimal));
        transferTable.put(
                5,
                ofCombinedAction(this::newSString, this::transferSString));
        transferTable.put(
                6,
                ofCombinedAction(this::newSData, this::transferSData));
        transferTable.put(
                7,
                ofCombinedAction(this::newSArray, this::transferSArray));
        transferTable.put(
                8,
                ofCombinedAction(this::newSObject, this::transferSObject));
    }



    @Override
    public boolean matchesContext(_ISObject nativeObject) {
        return nativeObject.isJson();
    }

    @Override
    public _IMap<
            Integer,
            _ISObjectRoot._ITransfer._ICombinedAction<_IJSONObject, _IJSONObject>
            > transferTable() {
        return _HandlerMap.factory().unmodifiableMapOf(transferTable);
    }
}
