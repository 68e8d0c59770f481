/*
 * Converts serialized objects from the YAML context into nodes owned by a given root, choosing a
 * creator and a copier from the source's type value, 1 through 8. After the type-specific copy,
 * transferDefault copies the JSON-syntax flag and, for strings, the block style and chomping.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectTransfer;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.core._ISObjectRoot;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;

public class YAMLTransfer extends CommonSObjectTransfer<_IYAMLObject, _IYAMLObject, _IYAMLRoot> {
    /**
     * Keyed by type value as returned by getTypeValue, so 5, the value YAMLString reports, maps to
     * newSString and transferSString.
     */
    private final _IMap<Integer, _ISObjectRoot._ITransfer._ICombinedAction<_IYAMLObject, _IYAMLObject>> transferTable;

    public YAMLTransfer(_IYAMLRoot root) {
        super(root);
        this.transferTable = _HandlerMap.factory().newHashMap();
        // Numbering here must match each node class's getTypeValue, or a source is built as the
        // wrong node type.
        this.transferTable.put(1, ofCombinedAction(this::newSEmpty, this::transferSEmpty));
        this.transferTable.put(2, ofCombinedAction(this::newSBoolean, this::transferSBoolean));
        this.transferTable.put(3, ofCombinedAction(this::newSInteger, this::transferSInteger));
        this.transferTable.put(4, ofCombinedAction(this::newSDecimal, this::transferSDecimal));
        this.transferTable.put(5, ofCombinedAction(this::newSString, this::transferSString));
        this.transferTable.put(6, ofCombinedAction(this::newSData, this::transferSData));
        this.transferTable.put(7, ofCombinedAction(this::newSArray, this::transferSArray));
        this.transferTable.put(8, ofCombinedAction(this::newSObject, this::transferSObject));
    }

    /**
     * Only sources that report isYaml are handled by this transfer.
     */
    public boolean matchesContext(_ISObject source) {
        return source.isYaml();
    }

    public _IMap<Integer, _ISObjectRoot._ITransfer._ICombinedAction<_IYAMLObject, _IYAMLObject>> transferTable() {
        // Callers get an unmodifiable map, so the table stays as built in the constructor.
        return _HandlerMap.factory().unmodifiableMapOf(this.transferTable);
    }

    public _ISObjectRoot._ITransfer._IAfterAction<_IYAMLObject, _IYAMLObject> afterTransferAction() {
        return this::transferDefault;
    }

    protected void transferDefault(_IYAMLObject source, _IYAMLObject target) {
        target.setJsonSyntax(source.getJsonSyntax());
        // Block indentation is not among the string settings copied here; only style and chomping
        // are.
        if (source.isString()){
            target.setBlockStyle(source.getBlockStyle());
            target.setBlockChomping(source.getBlockChomping());
        }
    }
}
