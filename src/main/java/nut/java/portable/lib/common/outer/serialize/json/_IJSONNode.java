package nut.java.portable.lib.common.outer.serialize.json;

import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.text._IWriteOption;

/**
 * The JSON side of every JSON node, whichever common base it takes the rest from.
 */
interface _IJSONNode extends _IJSONObject {

    @Override
    default boolean isJson() {
        return true;
    }

    @Override
    default void writeTo(_L_IOutWriter writer, _IWriteOption... options) {
        writeTo(new JSONWriter(writer), new _IJSONObject._IWriter.Parameters(options));
    }
}
