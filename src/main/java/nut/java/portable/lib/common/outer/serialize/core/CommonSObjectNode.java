package nut.java.portable.lib.common.outer.serialize.core;

import nut.java.portable.lib.common.serialize.core._ISObjectRoot;
import nut.java.portable.lib.common.serialize.core._ITypedSObject;

/**
 * A node of a document of one format: it knows the root it was created through (a root answers itself).
 */
public abstract class CommonSObjectNode<TObject extends _ITypedSObject<TObject>, TRoot extends _ISObjectRoot<TObject>>
        extends CommonSObject<TObject, TObject, TRoot> {
    private final TRoot root;

    public CommonSObjectNode(TRoot root) {
        this.root = root;
    }

    @Override
    public TRoot root() {
        return root;
    }

    @Override
    protected TObject select(TObject o, boolean returnThis) {
        return returnThis ? (TObject) this : o;
    }
}
