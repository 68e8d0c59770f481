/*
 * Common base of TOML containers. The common node base supplies the structure, and this class adds
 * only the inline-syntax flag that _ITOMLNode reads when deciding between table form and inline
 * form.
 */
package nut.java.portable.lib.common.outer.serialize.toml;

import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectNode;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLRoot;

public abstract class CommonTOMLObject extends CommonSObjectNode<_ITOMLObject, _ITOMLRoot>
        implements _ITOMLObject, _ITOMLNode {

    /**
     * False until set, so a container counts as table-applicable whenever its contents allow it.
     */
    private boolean inlineSyntax;

    public CommonTOMLObject(_ITOMLRoot root) {
        super(root);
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
