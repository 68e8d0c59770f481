package nut.java.portable.lib.common.outer.serialize.json;

import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObject;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.json._IJSONRoot;
import nut.java.portable.lib.common.text._IWriteOption;

public abstract class CommonJSONObject extends CommonSObject<_IJSONObject, _IJSONObject, _IJSONRoot>
        implements _IJSONObject {

    private final _IJSONRoot root;

    public CommonJSONObject(_IJSONRoot root) {
        this.root = root;
    }

    @Override
    public boolean isJson() {
        return true;
    }

    @Override
    public _IJSONRoot root() {
        return root;
    }

    @Override
    public void writeTo(_L_IOutWriter writer, _IWriteOption... options) {
        writeTo(new JSONWriter(writer), new _IJSONObject._IWriter.Parameters(options));
    }

    @Override
    protected _IJSONObject select(_IJSONObject o, boolean returnThis) {
        return returnThis ? this : o;
    }
}
