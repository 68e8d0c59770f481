/*
 * Converts nodes of any format into XML nodes owned by one root. The table maps each source type
 * value from 1 to 8 to a combined action that creates the matching XML node and copies the content
 * into it, and this map together with the context test is handed to the common base. The after
 * action given to the base copies the qualified attributes of an XML source onto the target.
 */
package nut.java.portable.lib.common.outer.serialize.xml;

import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectTransfer;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.core._ISObjectRoot;
import nut.java.portable.lib.common.serialize.xml._IXMLObject;
import nut.java.portable.lib.common.serialize.xml._IXMLRoot;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;

public class XMLTransfer extends CommonSObjectTransfer<_IXMLObject, _IXMLObject, _IXMLRoot> {
    /**
     * Filled once in the constructor; outside this class only the unmodifiable map built from it
     * is handed out.
     */
    private final _IMap<Integer, _ISObjectRoot._ITransfer._ICombinedAction<_IXMLObject, _IXMLObject>> transferTable = _HandlerMap.factory().newHashMap();

    public XMLTransfer(_IXMLRoot root) {
        super(root);
        // keys are the type values of the source objects
        this.transferTable.put(1, ofCombinedAction(this::newSEmpty, this::transferSEmpty));
        this.transferTable.put(2, ofCombinedAction(this::newSBoolean, this::transferSBoolean));
        this.transferTable.put(3, ofCombinedAction(this::newSInteger, this::transferSInteger));
        this.transferTable.put(4, ofCombinedAction(this::newSDecimal, this::transferSDecimal));
        this.transferTable.put(5, ofCombinedAction(this::newSString, this::transferSString));
        this.transferTable.put(6, ofCombinedAction(this::newSData, this::transferSData));
        this.transferTable.put(7, ofCombinedAction(this::newSArray, this::transferSArray));
        this.transferTable.put(8, ofCombinedAction(this::newSObject, this::transferSObject));
    }

    @Override
    public boolean matchesContext(_ISObject source) {
        // The source's own isXml flag alone decides whether it is in context.
        return source.isXml();
    }

    @Override
    public _IMap<Integer, _ISObjectRoot._ITransfer._ICombinedAction<_IXMLObject, _IXMLObject>> transferTable() {
        // Callers get an unmodifiable map, so the actions cannot be changed after construction.
        return _HandlerMap.factory().unmodifiableMapOf(this.transferTable);
    }

    @Override
    public _ISObjectRoot._ITransfer._IAfterAction<_IXMLObject, _IXMLObject> afterTransferAction() {
        return this::transferDefault;
    }

    protected void transferDefault(_IXMLObject source, _IXMLObject target) {
        // Each qualified attribute of the source is put on the target under the same qualified
        // name.
        source.qualifiedAttributes().forEachNut(target::putAttribute);
    }
}
