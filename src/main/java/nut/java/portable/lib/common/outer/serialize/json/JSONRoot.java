package nut.java.portable.lib.common.outer.serialize.json;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.core.InReaderStringIterator;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.exception.NutSObjectCacheException;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.json._IJSONRoot;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;

public class JSONRoot extends CommonJSONObject implements _IJSONRoot {
    private _IJSONObject child;
    private final JSONTransfer transfer;
    private final _ISet<_IJSONObject> jsonObjectPool;

    @Override
    public int getTypeValue() {
        return 9;
    }

    @Override
    public _IJSONObject getChild() {
        return this.child;
    }

    @Override
    public String getString() {
        return getChild() == null ? null : getChild().getString();
    }

    public JSONRoot() {
        super(null);
        this.child = null;
        this.transfer = new JSONTransfer(this);
        this.jsonObjectPool = _HandlerCollection.factory().hashSetOfIdentity();
    }

    @Override
    public _IJSONObject putEmpty() {
        this.child = newSEmpty(false);
        return this;
    }

    @Override
    public _IJSONObject putBoolean(Boolean value) {
        this.child = newSBoolean(false).setBoolean(value);
        return this;
    }

    @Override
    public _IJSONObject putInteger(_L_IBigInteger value) {
        this.child = newSInteger(false).setInteger(value);
        return this;
    }

    @Override
    public _IJSONObject putDecimal(_L_IBigDecimal value) {
        this.child = newSDecimal(false).setDecimal(value);
        return this;
    }

    @Override
    public _IJSONObject putString(String value) {
        this.child = newSString(false).setString(value);
        return this;
    }

    @Override
    public _IJSONObject putData(byte[] value) {
        this.child = newSData(false).setData(value);
        return this;
    }

    @Override
    public _IJSONObject putArray(boolean returnThis) {
        this.child = newSArray(false);
        return select(this.child, returnThis);
    }

    @Override
    public _IJSONObject putObject(boolean returnThis) {
        this.child = newSObject(false);
        return select(this.child, returnThis);
    }

    @Override
    public _IJSONObject putSObject(_ISObject value, boolean keepCache, boolean returnThis) {
        this.child = keepCache ? findSObject(value) : removeSObject(value);
        return select(this.child, returnThis);
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public _IJSONObject findSObject(_ISObject value) {
        return Optional.ofNullable(value)
                .filterInstanceCast(Clazz.of(_IJSONObject.class))
                .map(this.jsonObjectPool::find)
                .orElseThrow(() -> _HandlerException.newOptionInstance(NutSObjectCacheException::new, "not.found"));
    }

    @Override
    public _IJSONObject removeSObject(_ISObject value) {
        return Optional.ofNullable(value)
                .filterInstanceCast(Clazz.of(_IJSONObject.class))
                .filter(this.jsonObjectPool::remove)
                .orElseThrow(() -> _HandlerException.newOptionInstance(NutSObjectCacheException::new, "not.removed"));
    }

    @Override
    public _IJSONObject newSEmpty(boolean cache) {
        return tryCache(new JSONValue(this, 1), cache);
    }

    @Override
    public _IJSONObject newSBoolean(boolean cache) {
        return tryCache(new JSONValue(this, 2), cache);
    }

    @Override
    public _IJSONObject newSInteger(boolean cache) {
        return tryCache(new JSONValue(this, 3), cache);
    }

    @Override
    public _IJSONObject newSDecimal(boolean cache) {
        return tryCache(new JSONValue(this, 4), cache);
    }

    @Override
    public _IJSONObject newSString(boolean cache) {
        return tryCache(new JSONValue(this, 5), cache);
    }

    @Override
    public _IJSONObject newSData(boolean cache) {
        return tryCache(new JSONValue(this, 6), cache);
    }

    @Override
    public _IJSONObject newSArray(boolean cache) {
        return tryCache(new JSONArray(this), cache);
    }

    @Override
    public _IJSONObject newSObject(boolean cache) {
        return tryCache(new JSONObject(this), cache);
    }

    @Override
    public _IJSONObject readFrom(_L_IInReader reader, boolean cache, int defaultTypeValue, _IReadOption... options) {
        return readFrom(new JSONReader(this, new InReaderStringIterator(reader)),
                new _IJSONObject._IReader.Parameters(cache, defaultTypeValue, options));
    }

    @Override
    public _IJSONObject readFrom(_IJSONObject._IReader reader, _IJSONObject._IReader.Parameters parameters) {
        try {
            int flags;
            do {
                if (!reader.hasNext()) {
                    return finalizeParse(null, parameters);
                }
                flags = reader.parse(null, parameters);
            } while (!reader.containsSignal(flags, 2097152));
            return finalizeParse(reader.finish(reader.popTarget().readFrom(reader, parameters), parameters), parameters);
        } catch (Exception e) {
            throw reader.newException(e);
        }
    }

    @Override
    public _IJSONRoot root() {
        return this;
    }

    @Override
    public _IJSONObject cacheSObject(_ISObject value) {
        return tryCache(this.transfer.transfer(value, false), true);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(this.child, ((JSONRoot) other).child))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(this.child);
    }

    protected _IJSONObject finalizeParse(_IJSONObject newJsonObject, _IJSONObject._IReader.Parameters parameters) {
        if (newJsonObject == null) {
            newJsonObject = this.transfer.newInstance(parameters.defaultTypeValue());
            if (newJsonObject == null) {
                return null;
            }
        }
        if (parameters.isCache()) {
            this.jsonObjectPool.add(newJsonObject);
        } else {
            this.child = newJsonObject;
        }
        return newJsonObject;
    }

    protected _IJSONObject tryCache(_IJSONObject jsonObject, boolean cache) {
        if (cache) {
            this.jsonObjectPool.add(jsonObject);
        }
        return jsonObject;
    }
}
