/*
 * Root of a JSON document tree. It builds its values, arrays and objects as JSON nodes tied to
 * itself. To read, it wraps a raw input reader in a JSONReader over a string iterator and hands
 * the parse to the shared document reading of its base class. Writing comes from the _IJSONNode
 * defaults.
 */
package nut.java.portable.lib.common.outer.serialize.json;

import nut.java.portable.lib.common.io.core.InReaderStringIterator;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectRoot;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.json._IJSONRoot;
import nut.java.portable.lib.common.text._IReadOption;

public class JSONRoot extends CommonSObjectRoot<_IJSONObject, _IJSONRoot> implements _IJSONRoot, _IJSONNode {

    public JSONRoot() {
        super(_IJSONObject.class, JSONTransfer::new);
    }

    @Override
    protected _IJSONObject newValue(int typeValue) {
        return new JSONValue(this, typeValue);
    }

    @Override
    protected _IJSONObject newArray() {
        return new JSONArray(this);
    }

    @Override
    protected _IJSONObject newObject() {
        return new JSONObject(this);
    }

    @Override
    public _IJSONObject readFrom(_L_IInReader reader, boolean cache, int defaultTypeValue, _IReadOption... options) {
        // Wraps the low-level reader as a string iterator for the JSONReader, then packs the cache
        // flag, default type value and options into one Parameters object.
        return readFrom(new JSONReader(this, new InReaderStringIterator(reader)),
                new _IJSONObject._IReader.Parameters(cache, defaultTypeValue, options));
    }

    @Override
    public _IJSONObject readFrom(_IJSONObject._IReader reader, _IJSONObject._IReader.Parameters parameters) {
        // readDocument supplies the target node, and the callback parses into it with the same
        // reader and parameters.
        return readDocument(reader, parameters, target -> target.readFrom(reader, parameters));
    }
}
