/*
 * Base for CSV containers: it keeps the root given at construction and sends singleChild and
 * toArray through throwIfNonRoot, naming the method, while the CSV defaults come from _ICSVNode.
 */
package nut.java.portable.lib.common.outer.serialize.csv;

import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectNode;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.serialize.csv._ICSVRoot;

public abstract class CommonCSVObject extends CommonSObjectNode<_ICSVObject, _ICSVRoot>
        implements _ICSVObject, _ICSVNode {

    public CommonCSVObject(_ICSVRoot root) {
        super(root);
    }

    @Override
    public _ICSVObject singleChild() {
        return throwIfNonRoot("singleChild()").singleChild();
    }

    @Override
    public _ICSVObject toArray() {
        return throwIfNonRoot("toArray()").toArray();
    }
}
