/*
 * Keeps the root shared by a tree of nginx nodes and gives every node the same text output path.
 * toPrettyString adds the PRETTY option and calls toString. toString writes into an in-memory
 * character writer and returns its text. The writeTo overloads fill in a default name from the
 * root and wrap the raw writer in an NGINXWriter. select is the chaining helper that subclasses
 * use to return either the container or the child they just touched.
 */
package nut.java.portable.lib.common.outer.serialize.nginx;

import nut.java.portable.lib.common.io.core.CharArrayOutWriter;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObject;
import nut.java.portable.lib.common.serialize.nginx._INGINXObject;
import nut.java.portable.lib.common.serialize.nginx._INGINXRoot;
import nut.java.portable.lib.common.text.StandardWriteOption;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;

public abstract class CommonNGINXObject
        extends CommonSObject<_INGINXObject, _INGINXObject, _INGINXRoot>
        implements _INGINXObject {

    /**
     * Set once in the constructor and returned by root(); the root supplies both the default
     * output name and the factories that subclasses use to build new children.
     */
    private final _INGINXRoot root;

    /* keys */

    @Override
    public String getIdentifier() {
        return throwUnsupportedOperation("getIdentifier()");
    }

    @Override
    public _INGINXObject setIdentifier(String identifier) {
        return throwUnsupportedOperation("setIdentifier(String)");
    }

    /* literals */

    public CommonNGINXObject(_INGINXRoot root) {
        this.root = root;
    }

    @Override
    public String singleIdentifier() {
        return throwUnsupportedOperation("singleIdentifier()");
    }

    @Override
    public _INGINXObject singleChild() {
        return throwUnsupportedOperation("singleChild()");
    }

    /* writes */

    @Override
    public String toPrettyString(String name, _IWriteOption... options) {
        // Pretty output is plain output with one extra option, so both share one writing path and
        // stay consistent.
        return toString(name, _HandlerArray.extendWith(options, StandardWriteOption.PRETTY));
    }

    @Override
    public String toString(String name, _IWriteOption... options) {
        // try-with-resources closes the writer only after its text has been taken, so a failure in
        // writeTo still releases it.
        try (CharArrayOutWriter writer = _HandlerIO.factory().newCharArrayOutWriter(1024)) {
            writeTo(writer, name, options);
            return writer.toString();
        }
    }

    /* status */

    @Override
    public _INGINXObject toArray() {
        return throwIfNonRoot("toArray()").toArray();
    }

    @Override
    public boolean isNginx() {
        return true;
    }

    /* root */

    @Override
    public _INGINXRoot root() {
        return root;
    }

    /* as a nginx object with a default name while writing */

    @Override
    public void writeTo(_L_IOutWriter writer, _IWriteOption... options) {
        // With no name given, a node writes under the root's identifier rather than a name of its
        // own.
        writeTo(writer, root().getIdentifier(), options);
    }

    @Override
    public void writeTo(_L_IOutWriter writer, String name, _IWriteOption... options) {
        // The actual serialization happens in the writeTo overload that takes an NGINXWriter and a
        // Parameters value; this call only adapts the arguments.
        writeTo(new NGINXWriter(writer), new _INGINXObject._IWriter.Parameters(name, options));
    }

    @Override
    protected _INGINXObject select(_INGINXObject o, boolean returnThis) {
        // returnThis true gives back the container for fluent chaining; false gives back the
        // child, so the caller can keep building inside it.
        return returnThis ? this : o;
    }

}
