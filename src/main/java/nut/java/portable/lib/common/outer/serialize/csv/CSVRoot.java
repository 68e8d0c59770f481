package nut.java.portable.lib.common.outer.serialize.csv;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.core.InReaderStringIterator;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.exception.NutSObjectCacheException;
import nut.java.portable.lib.common.serialize.outer.core._ISObjectFactory;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.serialize.csv._ICSVRoot;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;

public class CSVRoot extends CommonCSVObject implements _ICSVRoot {
    private _ICSVObject child;
    private final CSVTransfer transfer;
    private final _ISet<_ICSVObject> csvObjectPool;

    @Override
    public int getTypeValue() {
        return 9;
    }

    @Override
    public _ICSVObject getChild() {
        return this.child;
    }

    @Override
    public String getString() {
        return getChild() == null ? null : getChild().getString();
    }

    public CSVRoot() {
        super(null);
        this.child = null;
        this.transfer = new CSVTransfer(this);
        this.csvObjectPool = _HandlerCollection.factory().hashSetOfIdentity();
    }

    @Override
    public _ICSVObject putEmpty() {
        this.child = newSEmpty(false);
        return this;
    }

    @Override
    public _ICSVObject putBoolean(Boolean value) {
        this.child = newSBoolean(false).setBoolean(value);
        return this;
    }

    @Override
    public _ICSVObject putInteger(_L_IBigInteger value) {
        this.child = newSInteger(false).setInteger(value);
        return this;
    }

    @Override
    public _ICSVObject putDecimal(_L_IBigDecimal value) {
        this.child = newSDecimal(false).setDecimal(value);
        return this;
    }

    @Override
    public _ICSVObject putString(String value) {
        this.child = newSString(false).setString(value);
        return this;
    }

    @Override
    public _ICSVObject putData(byte[] value) {
        this.child = newSData(false).setData(value);
        return this;
    }

    @Override
    public _ICSVObject putArray(boolean returnThis) {
        this.child = newSArray(false);
        return select(this.child, returnThis);
    }

    @Override
    public _ICSVObject putObject(boolean returnThis) {
        this.child = newSObject(false);
        return select(this.child, returnThis);
    }

    @Override
    public _ICSVObject putSObject(_ISObject value, boolean keepCache, boolean returnThis) {
        this.child = keepCache ? findSObject(value) : removeSObject(value);
        return select(this.child, returnThis);
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public _ICSVObject findSObject(_ISObject value) {
        return Optional.ofNullable(value)
                .filterInstanceCast(Clazz.of(_ICSVObject.class))
                .map(this.csvObjectPool::find)
                .orElseThrow(() -> _HandlerException.newOptionInstance(NutSObjectCacheException::new, "not.found"));
    }

    @Override
    public _ICSVObject removeSObject(_ISObject value) {
        return Optional.ofNullable(value)
                .filterInstanceCast(Clazz.of(_ICSVObject.class))
                .filter(this.csvObjectPool::remove)
                .orElseThrow(() -> _HandlerException.newOptionInstance(NutSObjectCacheException::new, "not.removed"));
    }

    @Override
    public _ICSVObject newSEmpty(boolean cache) {
        return tryCache(new CSVValue(this, 1), cache);
    }

    @Override
    public _ICSVObject newSBoolean(boolean cache) {
        return tryCache(new CSVValue(this, 2), cache);
    }

    @Override
    public _ICSVObject newSInteger(boolean cache) {
        return tryCache(new CSVValue(this, 3), cache);
    }

    @Override
    public _ICSVObject newSDecimal(boolean cache) {
        return tryCache(new CSVValue(this, 4), cache);
    }

    @Override
    public _ICSVObject newSString(boolean cache) {
        return tryCache(new CSVValue(this, 5), cache);
    }

    @Override
    public _ICSVObject newSData(boolean cache) {
        return tryCache(new CSVValue(this, 6), cache);
    }

    @Override
    public _ICSVObject newSArray(boolean cache) {
        return tryCache(new CSVObject(this, true), cache);
    }

    @Override
    public _ICSVObject newSObject(boolean cache) {
        return tryCache(new CSVObject(this, false), cache);
    }

    @Override
    public _ICSVObject readFrom(_L_IInReader reader, boolean cache, int defaultTypeValue, _IReadOption... options) {
        return readFrom(new CSVReader(this, new InReaderStringIterator(reader)),
                new _ICSVObject._IReader.Parameters(cache, defaultTypeValue, options));
    }

    @Override
    public _ICSVObject readFrom(_ICSVObject._IReader reader, _ICSVObject._IReader.Parameters parameters) {
        try {
            if (!reader.hasNext()) {
                return finalizeParse(null, parameters);
            }
            int flags = reader.parse(null, parameters);
            _ICSVObject target = reader.popTarget();
            if (!reader.containsSignal(flags, _ICSVObject.Signal.EXIT_OBJECT)) {
                target.readFrom(reader, parameters);
            } else {
                // a single cell may hold a document of another format
                _ISObjectFactory.Type type = _ISObjectFactory.Type.from(target,
                        parameters.isLiteral(_ISObject.StandardReadOption.STRING_LITERAL));
                if (type != null) {
                    target = removeSObject(cacheSObject(type.function()
                            .exec(_HandlerSObject.factory())
                            .parse(type.unwarp(target.getString()), parameters.optionArray())));
                }
            }
            return finalizeParse(reader.finish(target, parameters), parameters);
        } catch (Exception e) {
            throw reader.newException(e);
        }
    }

    @Override
    public _ICSVRoot root() {
        return this;
    }

    @Override
    public _ICSVObject cacheSObject(_ISObject value) {
        return tryCache(this.transfer.transfer(value, false), true);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(this.child, ((CSVRoot) other).child))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(this.child);
    }

    protected _ICSVObject finalizeParse(_ICSVObject newCsvObject, _ICSVObject._IReader.Parameters parameters) {
        if (newCsvObject == null) {
            newCsvObject = this.transfer.newInstance(parameters.defaultTypeValue());
            if (newCsvObject == null) {
                return null;
            }
        }
        if (parameters.isCache()) {
            this.csvObjectPool.add(newCsvObject);
        } else {
            this.child = newCsvObject;
        }
        return newCsvObject;
    }

    protected _ICSVObject tryCache(_ICSVObject csvObject, boolean cache) {
        if (cache) {
            this.csvObjectPool.add(csvObject);
        }
        return csvObject;
    }
}
