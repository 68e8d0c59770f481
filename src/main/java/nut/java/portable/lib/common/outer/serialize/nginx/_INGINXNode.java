/*
 * Adds NGINX writing to the values and the root. Every write path ends in an NGINXWriter whose
 * parameters carry a directive name. The nameless writeTo takes that name from the root's
 * identifier. toString renders into an in-memory character writer, and toPrettyString does the
 * same with PRETTY added to the options.
 */
package nut.java.portable.lib.common.outer.serialize.nginx;

import nut.java.portable.lib.common.io.core.CharArrayOutWriter;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.serialize.nginx._INGINXObject;
import nut.java.portable.lib.common.text.StandardWriteOption;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;

/**
 * The NGINX side of the values and the root, which take the rest from the common bases of all formats.
 */
interface _INGINXNode extends _INGINXObject {

    @Override
    default boolean isNginx() {
        return true;
    }

    @Override
    default String toPrettyString(String name, _IWriteOption... options) {
        // PRETTY is appended to the caller's options rather than replacing them.
        return toString(name, _HandlerArray.extendWith(options, StandardWriteOption.PRETTY));
    }

    @Override
    default String toString(String name, _IWriteOption... options) {
        // Try-with-resources closes the writer once its text has been taken.
        try (CharArrayOutWriter writer = _HandlerIO.factory().newCharArrayOutWriter(1024)) {
            writeTo(writer, name, options);
            return writer.toString();
        }
    }

    @Override
    default void writeTo(_L_IOutWriter writer, _IWriteOption... options) {
        // With no name given, the root's identifier names the output, so a document read from a
        // single top directive is written under that name.
        writeTo(writer, root().getIdentifier(), options);
    }

    @Override
    default void writeTo(_L_IOutWriter writer, String name, _IWriteOption... options) {
        writeTo(new NGINXWriter(writer), new _INGINXObject._IWriter.Parameters(name, options));
    }
}
