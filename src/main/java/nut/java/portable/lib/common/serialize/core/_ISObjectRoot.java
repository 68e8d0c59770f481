package nut.java.portable.lib.common.serialize.core;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.util.map.core._IMap;

/**
 * The root of a serializable tree (type 9): it holds the document node, creates the nodes of its format
 * and keeps the cache of the nodes that are created but not yet placed in the tree.
 *
 * @param <T> the node type of the format
 */
public interface _ISObjectRoot<T extends _ISObject> extends _ISObject {

    /**
     * Copies nodes of any format into nodes of the root's format, by their type values.
     */
    interface _ITransfer<TObject extends _ISObject, TTyped extends _ITypedSObject<TObject>> extends _I {

        /**
         * Creates the target node of one type value and copies the source's content into it.
         */
        interface _ICombinedAction<TObject extends _ISObject, TTyped extends _ITypedSObject<TObject>> extends _I {

            TTyped newInstance(boolean cache);

            void transfer(_ISObject source, TTyped target);
        }

        /**
         * Copies what only the format knows, when source and target are of the same format.
         */
        @FunctionalInterface
        interface _IAfterAction<TObject extends _ISObject, TTyped extends _ITypedSObject<TObject>> extends _I {

            void transfer(TObject source, TTyped target);
        }

        boolean matchesContext(_ISObject source);

        _IMap<Integer, _ICombinedAction<TObject, TTyped>> transferTable();

        default _IAfterAction<TObject, TTyped> afterTransferAction() {
            return (source, target) -> _Handler.idle();
        }

        /**
         * @return a new node of the type value, or null when the format has none
         */
        TTyped newInstance(int typeValue);

        TTyped transfer(_ISObject source, boolean cache);
    }

    @Override
    T cacheSObject(_ISObject value);

    @Override
    T findSObject(_ISObject value);

    @Override
    T removeSObject(_ISObject value);

    @Override
    T newSEmpty(boolean cache);

    @Override
    T newSBoolean(boolean cache);

    @Override
    T newSInteger(boolean cache);

    @Override
    T newSDecimal(boolean cache);

    @Override
    T newSString(boolean cache);

    @Override
    T newSData(boolean cache);

    @Override
    T newSArray(boolean cache);

    @Override
    T newSObject(boolean cache);
}
