/*
 * Turns any node, of this format or another, into a node of the root given at construction.
 * transfer looks up the action for the source's type value and creates the target through the
 * root, pooled or not. It copies the content with the action, then runs the after-transfer step
 * when matchesContext accepts the source. Subclasses combine the protected newS and transferS
 * methods with ofCombinedAction to build their table.
 */
package nut.java.portable.lib.common.outer.serialize.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.core._ISObjectRoot;
import nut.java.portable.lib.common.serialize.core._ITypedSObject;
import nut.java.portable.lib.common.serialize.exception.NutSObjectUnsupportedOperationException;
import nut.java.portable.lib.common.util.entry.core._IEntry;

/**
 * Copies nodes of any format into new nodes of a root: the transfer table of the format gives, by type value,
 * how to create the target and copy the content; children are copied through the target's root cache.
 */
public abstract class CommonSObjectTransfer<TObject extends _ISObject, TTyped extends _ITypedSObject<TObject>,
        TRoot extends _ISObjectRoot<TTyped>> extends _Object implements _ISObjectRoot._ITransfer<TObject, TTyped> {

    private final TRoot root;

    public CommonSObjectTransfer(TRoot root) {
        this.root = root;
    }

    @Override
    public TTyped newInstance(int typeValue) {
        // Creates an uncached node for a type value, or returns null when the table has no entry;
        // finalizeParse relies on that null to return null itself.
        final _ISObjectRoot._ITransfer._ICombinedAction<TObject, TTyped> action = transferTable().find(typeValue);
        return action == null ? null : action.newInstance(false);
    }

    @Override
    public TTyped transfer(_ISObject source, boolean cache) {
        // A root is replaced by its document node, so copying a root copies its content and not
        // the root itself; an empty root gives null here.
        final _ISObject value = source.isRoot() ? source.getChild() : source;
        // A null value, which comes from an empty root, is copied as type 1, the same type that
        // newSEmpty creates.
        final int typeValue = value == null ? 1 : value.getTypeValue();
        final _ISObjectRoot._ITransfer._ICombinedAction<TObject, TTyped> action = transferTable().find(typeValue);
        // Types without an entry fail with the unsupported-operation error, which names this class
        // and the type value.
        if (action == null) {
            throw _HandlerException.newInstance(NutSObjectUnsupportedOperationException::new,
                    "transfer(_ISObject, boolean)", simpleName() + " of type " + typeValue);
        }
        final TTyped target = action.newInstance(cache);
        // For type 1 from an empty root only the fresh node is returned; neither the copy step nor
        // the after-transfer step runs.
        if (value != null) {
            action.transfer(value, target);
            if (matchesContext(value)) {
                afterTransferAction().transfer(_HandlerObject.cast(value), target);
            }
        }
        return target;
    }

    /**
     * Joins a creator, which takes the cache flag, and a copier into one table entry.
     */
    protected _ISObjectRoot._ITransfer._ICombinedAction<TObject, TTyped> ofCombinedAction(
            _IFunction<Boolean, TTyped> creator, _IBiConsumer<_ISObject, TTyped> transferer) {
        return new _ISObjectRoot._ITransfer._ICombinedAction<TObject, TTyped>() {

            @Override
            public TTyped newInstance(boolean cache) {
                return creator.exec(cache);
            }

            @Override
            public void transfer(_ISObject source, TTyped target) {
                transferer.perform(source, target);
            }
        };
    }

    /**
     * Creation goes through the root, so the cache flag decides whether the new node joins the
     * root's pool.
     */
    protected TTyped newSEmpty(boolean cache) {
        return root.newSEmpty(cache);
    }

    protected TTyped newSBoolean(boolean cache) {
        return root.newSBoolean(cache);
    }

    protected TTyped newSInteger(boolean cache) {
        return root.newSInteger(cache);
    }

    protected TTyped newSDecimal(boolean cache) {
        return root.newSDecimal(cache);
    }

    protected TTyped newSString(boolean cache) {
        return root.newSString(cache);
    }

    protected TTyped newSData(boolean cache) {
        return root.newSData(cache);
    }

    protected TTyped newSArray(boolean cache) {
        return root.newSArray(cache);
    }

    protected TTyped newSObject(boolean cache) {
        return root.newSObject(cache);
    }

    /**
     * Empty nodes carry no content, so there is nothing to copy.
     */
    protected void transferSEmpty(_ISObject source, TTyped target) {
        _HandlerObject.idle(source, target);
    }

    protected void transferSBoolean(_ISObject source, TTyped target) {
        target.setBoolean(source.getBoolean());
    }

    protected void transferSInteger(_ISObject source, TTyped target) {
        target.setInteger(source.getInteger());
    }

    protected void transferSDecimal(_ISObject source, TTyped target) {
        target.setDecimal(source.getDecimal());
    }

    protected void transferSString(_ISObject source, TTyped target) {
        target.setString(source.getString());
    }

    protected void transferSData(_ISObject source, TTyped target) {
        target.setData(source.getData());
    }

    /**
     * Elements are handed to the target one at a time, in the order sequenceObjects gives them,
     * each with true as the second argument.
     */
    protected void transferSArray(_ISObject source, TTyped target) {
        for (final _ISObject element : source.<_ISObject>sequenceObjects()) {
            target.addSObject(element, true);
        }
    }

    /**
     * Entries keep their keys; their order follows mappingObjects().entrySet().
     */
    protected void transferSObject(_ISObject source, TTyped target) {
        for (final _IEntry<String, _ISObject> entry : source.<_ISObject>mappingObjects().entrySet()) {
            target.putSObject(entry.key(), entry.getValue(), true);
        }
    }
}
