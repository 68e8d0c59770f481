package nut.java.portable.lib.common.outer.serialize.csv;

import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.text._IWriteOption;

/**
 * The CSV side of every CSV node, whichever common base it takes the rest from.
 */
interface _ICSVNode extends _ICSVObject {

    @Override
    default boolean isCsv() {
        return true;
    }

    @Override
    default void writeTo(_L_IOutWriter writer, _IWriteOption... options) {
        writeTo(new CSVWriter(writer), new _ICSVObject._IWriter.Parameters(options));
    }
}
