/*
 * Base for JSON nodes that keeps the root each node was created through; the rest comes from
 * _IJSONObject and _IJSONNode.
 */
package nut.java.portable.lib.common.outer.serialize.json;

import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectNode;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.json._IJSONRoot;

public abstract class CommonJSONObject extends CommonSObjectNode<_IJSONObject, _IJSONRoot>
        implements _IJSONObject, _IJSONNode {

    public CommonJSONObject(_IJSONRoot root) {
        super(root);
    }
}
