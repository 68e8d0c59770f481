package nut.java.portable.lib.common.outer.serialize.nginx;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.core.InReaderStringIterator;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.exception.NutSObjectCacheException;
import nut.java.portable.lib.common.serialize.nginx._INGINXObject;
import nut.java.portable.lib.common.serialize.nginx._INGINXRoot;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;

public class NGINXRoot extends CommonNGINXObject implements _INGINXRoot {
    private _INGINXObject child;
    private final NGINXTransfer transfer;
    private final _ISet<_INGINXObject> nginxObjectPool;
    private String identifier;

    @Override
    public int getTypeValue() {
        return 9;
    }

    @Override
    public _INGINXObject getChild() {
        return this.child;
    }

    @Override
    public String getString() {
        return getChild() == null ? null : getChild().getString();
    }

    public NGINXRoot() {
        super(null);
        this.child = null;
        this.transfer = new NGINXTransfer(this);
        this.nginxObjectPool = _HandlerCollection.factory().hashSetOfIdentity();
    }

    @Override
    public _INGINXObject putEmpty() {
        this.child = newSEmpty(false);
        return this;
    }

    @Override
    public _INGINXObject putBoolean(Boolean value) {
        this.child = newSBoolean(false).setBoolean(value);
        return this;
    }

    @Override
    public _INGINXObject putInteger(_L_IBigInteger value) {
        this.child = newSInteger(false).setInteger(value);
        return this;
    }

    @Override
    public _INGINXObject putDecimal(_L_IBigDecimal value) {
        this.child = newSDecimal(false).setDecimal(value);
        return this;
    }

    @Override
    public _INGINXObject putString(String value) {
        this.child = newSString(false).setString(value);
        return this;
    }

    @Override
    public _INGINXObject putData(byte[] value) {
        this.child = newSData(false).setData(value);
        return this;
    }

    @Override
    public _INGINXObject putArray(boolean returnThis) {
        this.child = newSArray(false);
        return select(this.child, returnThis);
    }

    @Override
    public _INGINXObject putObject(boolean returnThis) {
        this.child = newSObject(false);
        return select(this.child, returnThis);
    }

    @Override
    public _INGINXObject putSObject(_ISObject value, boolean keepCache, boolean returnThis) {
        this.child = keepCache ? findSObject(value) : removeSObject(value);
        return select(this.child, returnThis);
    }

    /**
     * @return the name of the top directive, null for the default {@link _INGINXObject#ROOT}
     */
    @Override
    public String getIdentifier() {
        return this.identifier;
    }

    @Override
    public _INGINXObject setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public _INGINXObject findSObject(_ISObject value) {
        return Optional.ofNullable(value)
                .filterInstanceCast(Clazz.of(_INGINXObject.class))
                .map(this.nginxObjectPool::find)
                .orElseThrow(() -> _HandlerException.newOptionInstance(NutSObjectCacheException::new, "not.found"));
    }

    @Override
    public _INGINXObject removeSObject(_ISObject value) {
        return Optional.ofNullable(value)
                .filterInstanceCast(Clazz.of(_INGINXObject.class))
                .filter(this.nginxObjectPool::remove)
                .orElseThrow(() -> _HandlerException.newOptionInstance(NutSObjectCacheException::new, "not.removed"));
    }

    @Override
    public _INGINXObject newSEmpty(boolean cache) {
        return tryCache(new NGINXValue(this, 1), cache);
    }

    @Override
    public _INGINXObject newSBoolean(boolean cache) {
        return tryCache(new NGINXValue(this, 2), cache);
    }

    @Override
    public _INGINXObject newSInteger(boolean cache) {
        return tryCache(new NGINXValue(this, 3), cache);
    }

    @Override
    public _INGINXObject newSDecimal(boolean cache) {
        return tryCache(new NGINXValue(this, 4), cache);
    }

    @Override
    public _INGINXObject newSString(boolean cache) {
        return tryCache(new NGINXValue(this, 5), cache);
    }

    @Override
    public _INGINXObject newSData(boolean cache) {
        return tryCache(new NGINXValue(this, 6), cache);
    }

    @Override
    public _INGINXObject newSArray(boolean cache) {
        return tryCache(new NGINXObject(this, true), cache);
    }

    @Override
    public _INGINXObject newSObject(boolean cache) {
        return tryCache(new NGINXObject(this, false), cache);
    }

    @Override
    public _INGINXObject readFrom(_L_IInReader reader, boolean cache, int defaultTypeValue, _IReadOption... options) {
        return readFrom(new NGINXReader(this, new InReaderStringIterator(reader)),
                new _INGINXObject._IReader.Parameters(cache, defaultTypeValue, options));
    }

    /**
     * Reads the directives of the document; the one top directive gives the name of the root and the document.
     */
    @Override
    public _INGINXObject readFrom(_INGINXObject._IReader reader, _INGINXObject._IReader.Parameters parameters) {
        try {
            _INGINXObject directives = reader.finish(newSObject(false).readFrom(reader, parameters), parameters);
            if (directives.hasNoElements()) {
                return finalizeParse(null, parameters);
            }
            String identifier = null;
            _INGINXObject document = directives;
            if (directives.size() == 1) {
                identifier = directives.singleIdentifier();
                document = directives.singleChild();
            }
            if (!parameters.isCache()) {
                this.identifier = identifier;
            }
            return finalizeParse(document, parameters);
        } catch (Exception e) {
            throw reader.newException(e);
        }
    }

    @Override
    public _INGINXRoot root() {
        return this;
    }

    @Override
    public _INGINXObject cacheSObject(_ISObject value) {
        return tryCache(this.transfer.transfer(value, false), true);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(this.child, ((NGINXRoot) other).child))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(this.child);
    }

    protected _INGINXObject finalizeParse(_INGINXObject newNginxObject, _INGINXObject._IReader.Parameters parameters) {
        if (newNginxObject == null) {
            newNginxObject = this.transfer.newInstance(parameters.defaultTypeValue());
            if (newNginxObject == null) {
                return null;
            }
        }
        if (parameters.isCache()) {
            this.nginxObjectPool.add(newNginxObject);
        } else {
            this.child = newNginxObject;
        }
        return newNginxObject;
    }

    protected _INGINXObject tryCache(_INGINXObject nginxObject, boolean cache) {
        if (cache) {
            this.nginxObjectPool.add(nginxObject);
        }
        return nginxObject;
    }
}
