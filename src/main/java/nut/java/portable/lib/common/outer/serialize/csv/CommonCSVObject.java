package nut.java.portable.lib.common.outer.serialize.csv;

import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObject;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.serialize.csv._ICSVRoot;
import nut.java.portable.lib.common.text._IWriteOption;

public abstract class CommonCSVObject extends CommonSObject<_ICSVObject, _ICSVObject, _ICSVRoot>
        implements _ICSVObject {

    private final _ICSVRoot root;

    public CommonCSVObject(_ICSVRoot root) {
        this.root = root;
    }

    @Override
    public _ICSVObject singleChild() {
        return throwIfNonRoot("singleChild()").singleChild();
    }

    @Override
    public _ICSVObject toArray() {
        return throwIfNonRoot("toArray()").toArray();
    }

    @Override
    public boolean isCsv() {
        return true;
    }

    @Override
    public _ICSVRoot root() {
        return root;
    }

    @Override
    public void writeTo(_L_IOutWriter writer, _IWriteOption... options) {
        writeTo(new CSVWriter(writer), new _ICSVObject._IWriter.Parameters(options));
    }

    @Override
    protected _ICSVObject select(_ICSVObject o, boolean returnThis) {
        return returnThis ? this : o;
    }
}
