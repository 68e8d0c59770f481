package nut.java.portable.lib.common.outer.serialize.toml;

import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObject;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLRoot;
import nut.java.portable.lib.common.text._IWriteOption;

public abstract class CommonTOMLObject extends CommonSObject<_ITOMLObject, _ITOMLObject, _ITOMLRoot>
        implements _ITOMLObject {

    private boolean inlineSyntax;
    private final _ITOMLRoot root;

    public CommonTOMLObject(_ITOMLRoot root) {
        this.root = root;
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
        return setInlineSyntax(inlineSyntax);
    }

    /**
     * True for the nodes written as tables ({@code [key]}) or arrays of tables ({@code [[key]]}).
     */
    @Override
    public boolean isTableApplicable() {
        return !getInlineSyntax() && (isObject()
                || isArray() && hasElements() && this.<_ISObject>sequenceObjects().nonExists(element -> !element.isObject()));
    }

    @Override
    public boolean isToml() {
        return true;
    }

    @Override
    public _ITOMLRoot root() {
        return root;
    }

    @Override
    public void writeTo(_L_IOutWriter writer, _IWriteOption... options) {
        writeTo(new TOMLWriter(writer), new _ITOMLObject._IWriter.Parameters(options));
    }

    @Override
    protected _ITOMLObject select(_ITOMLObject o, boolean returnThis) {
        return returnThis ? this : o;
    }
}
