/*
 * A TOML leaf value whose type and text live in the common value base. It adds its own
 * inline-syntax flag, which the applyInlineSyntax default in _ITOMLNode sets directly because a
 * leaf has no elements.
 */
package nut.java.portable.lib.common.outer.serialize.toml;

import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectValue;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLRoot;

/**
 * A TOML value without children (types 1 to 6), held as its text.
 */
public class TOMLValue extends CommonSObjectValue<_ITOMLObject, _ITOMLRoot> implements _ITOMLObject, _ITOMLNode {
    /**
     * False until set.
     */
    private boolean inlineSyntax;

    public TOMLValue(_ITOMLRoot root, int typeValue) {
        super(root, typeValue);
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
}
