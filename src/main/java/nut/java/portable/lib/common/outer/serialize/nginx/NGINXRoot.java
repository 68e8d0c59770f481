/*
 * Root of an NGINX configuration tree. It builds NGINXValue leaves and NGINXObject containers,
 * where an array is an NGINXObject built with the flag true. It reads through an NGINXReader and
 * keeps the name of a lone top directive as its identifier. The nameless writeTo in _INGINXNode
 * takes that identifier as the output name.
 */
package nut.java.portable.lib.common.outer.serialize.nginx;

import nut.java.portable.lib.common.io.core.InReaderStringIterator;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectRoot;
import nut.java.portable.lib.common.serialize.nginx._INGINXObject;
import nut.java.portable.lib.common.serialize.nginx._INGINXRoot;
import nut.java.portable.lib.common.text._IReadOption;

public class NGINXRoot extends CommonSObjectRoot<_INGINXObject, _INGINXRoot> implements _INGINXRoot, _INGINXNode {
    /**
     * Set by setIdentifier, or by a read without cache from the single top directive; null after
     * such a read when there were zero or several top directives.
     */
    private String identifier;

    public NGINXRoot() {
        super(_INGINXObject.class, NGINXTransfer::new);
    }

    @Override
    protected _INGINXObject newValue(int typeValue) {
        return new NGINXValue(this, typeValue);
    }

    @Override
    protected _INGINXObject newArray() {
        return new NGINXObject(this, true);
    }

    @Override
    protected _INGINXObject newObject() {
        return new NGINXObject(this, false);
    }

    /**
     * @return the name of the top directive, null for the default {@link _INGINXObject#ROOT}
     */
    @Override
    public String getIdentifier() {
        return this.identifier;
    }

    @Override
    public _INGINXObject setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @Override
    public _INGINXObject readFrom(_L_IInReader reader, boolean cache, int defaultTypeValue, _IReadOption... options) {
        return readFrom(new NGINXReader(this, new InReaderStringIterator(reader)),
                new _INGINXObject._IReader.Parameters(cache, defaultTypeValue, options));
    }

    /**
     * Reads the directives of the document; the one top directive gives the name of the root and the document.
     */
    @Override
    public _INGINXObject readFrom(_INGINXObject._IReader reader, _INGINXObject._IReader.Parameters parameters) {
        try {
            // Reads all top directives into a fresh non-array object, then lets the reader finish
            // it before it is inspected.
            _INGINXObject directives = reader.finish(newSObject(false).readFrom(reader, parameters), parameters);
            if (directives.hasNoElements()) {
                // An empty document ends the parse with no child.
                return finalizeParse(null, parameters);
            }
            String identifier = null;
            _INGINXObject document = directives;
            // With exactly one top directive, its value becomes the document and its name the
            // identifier. With two directives, such as an events block and an http block, the
            // whole object is the document and the identifier is null.
            if (directives.size() == 1) {
                identifier = directives.singleIdentifier();
                document = directives.singleChild();
            }
            // A cached read leaves the identifier of this root as it was.
            if (!parameters.isCache()) {
                this.identifier = identifier;
            }
            return finalizeParse(document, parameters);
        } catch (Exception e) {
            // Any failure is handed to the reader's newException, and its result is thrown.
            throw reader.newException(e);
        }
    }

    @Override
    public String singleIdentifier() {
        // The root does not offer the single-directive view.
        return throwUnsupportedOperation("singleIdentifier()");
    }

    @Override
    public _INGINXObject singleChild() {
        return throwUnsupportedOperation("singleChild()");
    }

    @Override
    public _INGINXObject toArray() {
        return throwIfNonRoot("toArray()").toArray();
    }
}
