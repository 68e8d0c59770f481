package nut.java.portable.lib.common.outer.serialize.toml;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.core.InReaderStringIterator;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.exception.NutSObjectCacheException;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLRoot;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;

public class TOMLRoot extends CommonTOMLObject implements _ITOMLRoot {
    private _ITOMLObject child;
    private final TOMLTransfer transfer;
    private final _ISet<_ITOMLObject> tomlObjectPool;

    @Override
    public int getTypeValue() {
        return 9;
    }

    @Override
    public _ITOMLObject getChild() {
        return this.child;
    }

    @Override
    public String getString() {
        return getChild() == null ? null : getChild().getString();
    }

    public TOMLRoot() {
        super(null);
        this.child = null;
        this.transfer = new TOMLTransfer(this);
        this.tomlObjectPool = _HandlerCollection.factory().hashSetOfIdentity();
    }

    @Override
    public _ITOMLObject putEmpty() {
        this.child = newSEmpty(false);
        return this;
    }

    @Override
    public _ITOMLObject putBoolean(Boolean value) {
        this.child = newSBoolean(false).setBoolean(value);
        return this;
    }

    @Override
    public _ITOMLObject putInteger(_L_IBigInteger value) {
        this.child = newSInteger(false).setInteger(value);
        return this;
    }

    @Override
    public _ITOMLObject putDecimal(_L_IBigDecimal value) {
        this.child = newSDecimal(false).setDecimal(value);
        return this;
    }

    @Override
    public _ITOMLObject putString(String value) {
        this.child = newSString(false).setString(value);
        return this;
    }

    @Override
    public _ITOMLObject putData(byte[] value) {
        this.child = newSData(false).setData(value);
        return this;
    }

    @Override
    public _ITOMLObject putArray(boolean returnThis) {
        this.child = newSArray(false);
        return select(this.child, returnThis);
    }

    @Override
    public _ITOMLObject putObject(boolean returnThis) {
        this.child = newSObject(false);
        return select(this.child, returnThis);
    }

    @Override
    public _ITOMLObject putSObject(_ISObject value, boolean keepCache, boolean returnThis) {
        this.child = keepCache ? findSObject(value) : removeSObject(value);
        return select(this.child, returnThis);
    }

    @Override
    public _ITOMLObject applyInlineSyntax(boolean inlineSyntax) {
        if (getChild() != null) {
            getChild().applyInlineSyntax(inlineSyntax);
        }
        return super.applyInlineSyntax(inlineSyntax);
    }

    @Override
    public boolean isTableApplicable() {
        return false;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public _ITOMLObject findSObject(_ISObject value) {
        return Optional.ofNullable(value)
                .filterInstanceCast(Clazz.of(_ITOMLObject.class))
                .map(this.tomlObjectPool::find)
                .orElseThrow(() -> _HandlerException.newOptionInstance(NutSObjectCacheException::new, "not.found"));
    }

    @Override
    public _ITOMLObject removeSObject(_ISObject value) {
        return Optional.ofNullable(value)
                .filterInstanceCast(Clazz.of(_ITOMLObject.class))
                .filter(this.tomlObjectPool::remove)
                .orElseThrow(() -> _HandlerException.newOptionInstance(NutSObjectCacheException::new, "not.removed"));
    }

    @Override
    public _ITOMLObject newSEmpty(boolean cache) {
        return tryCache(new TOMLValue(this, 1), cache);
    }

    @Override
    public _ITOMLObject newSBoolean(boolean cache) {
        return tryCache(new TOMLValue(this, 2), cache);
    }

    @Override
    public _ITOMLObject newSInteger(boolean cache) {
        return tryCache(new TOMLValue(this, 3), cache);
    }

    @Override
    public _ITOMLObject newSDecimal(boolean cache) {
        return tryCache(new TOMLValue(this, 4), cache);
    }

    @Override
    public _ITOMLObject newSString(boolean cache) {
        return tryCache(new TOMLValue(this, 5), cache);
    }

    @Override
    public _ITOMLObject newSData(boolean cache) {
        return tryCache(new TOMLValue(this, 6), cache);
    }

    @Override
    public _ITOMLObject newSArray(boolean cache) {
        return tryCache(new TOMLArray(this), cache);
    }

    @Override
    public _ITOMLObject newSObject(boolean cache) {
        return tryCache(new TOMLObject(this), cache);
    }

    @Override
    public _ITOMLObject readFrom(_L_IInReader reader, boolean cache, int defaultTypeValue, _IReadOption... options) {
        return readFrom(new TOMLReader(this, new InReaderStringIterator(reader)),
                new _ITOMLObject._IReader.Parameters(cache, defaultTypeValue, options));
    }

    @Override
    public _ITOMLObject readFrom(_ITOMLObject._IReader reader, _ITOMLObject._IReader.Parameters parameters) {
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
    public _ITOMLRoot root() {
        return this;
    }

    @Override
    public _ITOMLObject cacheSObject(_ISObject value) {
        return tryCache(this.transfer.transfer(value, false), true);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(this.child, ((TOMLRoot) other).child))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(this.child);
    }

    protected _ITOMLObject finalizeParse(_ITOMLObject newTomlObject, _ITOMLObject._IReader.Parameters parameters) {
        if (newTomlObject == null) {
            newTomlObject = this.transfer.newInstance(parameters.defaultTypeValue());
            if (newTomlObject == null) {
                return null;
            }
        }
        if (parameters.isCache()) {
            this.tomlObjectPool.add(newTomlObject);
        } else {
            this.child = newTomlObject;
        }
        return newTomlObject;
    }

    protected _ITOMLObject tryCache(_ITOMLObject tomlObject, boolean cache) {
        if (cache) {
            this.tomlObjectPool.add(tomlObject);
        }
        return tomlObject;
    }
}
