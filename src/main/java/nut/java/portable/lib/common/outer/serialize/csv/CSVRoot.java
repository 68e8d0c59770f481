/*
 * Builds CSV nodes for the common root and reads CSV documents. One parse call with no target
 * makes the reader read the header or the first cell, and the created container then reads the
 * rest itself. When that first call already ends the document, the single cell is checked for a
 * document of another format, which is parsed and copied into this root.
 */
package nut.java.portable.lib.common.outer.serialize.csv;

import nut.java.portable.lib.common.io.core.InReaderStringIterator;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectRoot;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.outer.core._ISObjectFactory;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.serialize.csv._ICSVRoot;
import nut.java.portable.lib.common.text._IReadOption;

public class CSVRoot extends CommonSObjectRoot<_ICSVObject, _ICSVRoot> implements _ICSVRoot, _ICSVNode {

    public CSVRoot() {
        super(_ICSVObject.class, CSVTransfer::new);
    }

    @Override
    protected _ICSVObject newValue(int typeValue) {
        return new CSVValue(this, typeValue);
    }

    /**
     * Arrays and objects are both CSVObject, told apart by the constructor flag.
     */
    @Override
    protected _ICSVObject newArray() {
        return new CSVObject(this, true);
    }

    @Override
    protected _ICSVObject newObject() {
        return new CSVObject(this, false);
    }

    @Override
    public _ICSVObject readFrom(_L_IInReader reader, boolean cache, int defaultTypeValue, _IReadOption... options) {
        return readFrom(new CSVReader(this, new InReaderStringIterator(reader)),
                new _ICSVObject._IReader.Parameters(cache, defaultTypeValue, options));
    }

    @Override
    public _ICSVObject readFrom(_ICSVObject._IReader reader, _ICSVObject._IReader.Parameters parameters) {
        // Empty text gives the default node through finalizeParse.
        try {
            if (!reader.hasNext()) {
                return finalizeParse(null, parameters);
            }
            int flags = reader.parse(null, parameters);
            _ICSVObject target = reader.popTarget();
            // Without EXIT_OBJECT the reader has created the document container, which reads the
            // remaining lines.
            if (!reader.containsSignal(flags, _ICSVObject.Signal.EXIT_OBJECT)) {
                target.readFrom(reader, parameters);
            } else {
                // a single cell may hold a document of another format
                _ISObjectFactory.Type type = _ISObjectFactory.Type.from(target,
                        parameters.isLiteral(_ISObject.StandardReadOption.STRING_LITERAL));
                if (type != null) {
                    // The parsed document is copied into this root by cacheSObject and taken out
                    // of the pool again, so the result is an unpooled CSV node.
                    target = removeSObject(cacheSObject(type.function()
                            .exec(_HandlerSObject.factory())
                            .parse(type.unwarp(target.getString()), parameters.optionArray())));
                }
            }
            return finalizeParse(reader.finish(target, parameters), parameters);
        } catch (Exception e) {
            throw reader.newException(e);
        }
    }

    /**
     * Routed through throwIfNonRoot, which is given the method's name.
     */
    @Override
    public _ICSVObject singleChild() {
        return throwIfNonRoot("singleChild()").singleChild();
    }

    @Override
    public _ICSVObject toArray() {
        return throwIfNonRoot("toArray()").toArray();
    }
}
