/*
 * Root of a TOML document tree. It builds values, arrays and objects as TOML nodes tied to itself
 * and reads through a TOMLReader and the shared document reading of its base. It keeps its own
 * inline-syntax flag, and applyInlineSyntax passes the flag to its child before setting its own.
 * The root itself never counts as a table.
 */
package nut.java.portable.lib.common.outer.serialize.toml;

import nut.java.portable.lib.common.io.core.InReaderStringIterator;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectRoot;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLRoot;
import nut.java.portable.lib.common.text._IReadOption;

public class TOMLRoot extends CommonSObjectRoot<_ITOMLObject, _ITOMLRoot> implements _ITOMLRoot, _ITOMLNode {
    private boolean inlineSyntax;

    public TOMLRoot() {
        super(_ITOMLObject.class, TOMLTransfer::new);
    }

    @Override
    protected _ITOMLObject newValue(int typeValue) {
        return new TOMLValue(this, typeValue);
    }

    @Override
    protected _ITOMLObject newArray() {
        return new TOMLArray(this);
    }

    @Override
    protected _ITOMLObject newObject() {
        return new TOMLObject(this);
    }

    @Override
    public boolean getInlineSyntax() {
        return inlineSyntax;
    }

    @Override
    public _ITOMLObject setInlineSyntax(boolean inlineSyntax) {
        this.inlineSyntax = inlineSyntax;
        return this;
    }

    @Override
    public _ITOMLObject applyInlineSyntax(boolean inlineSyntax) {
        // With no child yet, only the root's own flag changes, and a child read later keeps its
        // own setting.
        if (getChild() != null) {
            getChild().applyInlineSyntax(inlineSyntax);
        }
        return setInlineSyntax(inlineSyntax);
    }

    @Override
    public boolean isTableApplicable() {
        // Unlike the default in _ITOMLNode, the root never counts as table-applicable, whatever
        // its flag.
        return false;
    }

    @Override
    public _ITOMLObject readFrom(_L_IInReader reader, boolean cache, int defaultTypeValue, _IReadOption... options) {
        // Wraps the low-level reader as a string iterator for the TOMLReader and packs the cache
        // flag, default type value and options into one Parameters object.
        return readFrom(new TOMLReader(this, new InReaderStringIterator(reader)),
                new _ITOMLObject._IReader.Parameters(cache, defaultTypeValue, options));
    }

    @Override
    public _ITOMLObject readFrom(_ITOMLObject._IReader reader, _ITOMLObject._IReader.Parameters parameters) {
        return readDocument(reader, parameters, target -> target.readFrom(reader, parameters));
    }
}
