/*
 * Keeps one document per root and builds every node of its format through it. The put methods
 * replace the single child with a new uncached node. The newS methods create nodes and add them to
 * the pool when asked; findSObject, removeSObject and putSObject look nodes up in that pool.
 * cacheSObject copies a node of any format through the transfer and pools the copy. Reading runs
 * through readDocument or a subclass's own loop and ends in finalizeParse, which either pools the
 * result or makes it the child, as the parameters' cache flag says.
 */
package nut.java.portable.lib.common.outer.serialize.core;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.core._ISObjectRoot;
import nut.java.portable.lib.common.serialize.core._ITypedSObject;
import nut.java.portable.lib.common.serialize.exception.NutSObjectCacheException;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * The root of a document of any format: it holds the document node, and the pool of the cached nodes that are
 * created through it.
 */
public abstract class CommonSObjectRoot<TObject extends _ITypedSObject<TObject>, TRoot extends _ISObjectRoot<TObject>>
        extends CommonSObjectNode<TObject, TRoot> {
    /**
     * The document node: null until a put or an uncached parse sets it, and the only state that
     * getString, equals and hashCode look at.
     */
    private TObject child;
    private final Clazz<TObject> objectClazz;
    /**
     * Built once from the factory given to the constructor; cacheSObject uses it to copy nodes and
     * finalizeParse uses it to build default nodes.
     */
    private final _ISObjectRoot._ITransfer<TObject, TObject> transfer;
    /**
     * Nodes created, copied or parsed with caching on; membership in this pool is what findSObject
     * and removeSObject test.
     */
    private final _ISet<TObject> objectPool;

    /**
     * @param objectClass the node type of the format
     * @param transfer    creates the transfer of the format for this root
     */
    public CommonSObjectRoot(Class<TObject> objectClass,
                             _IFunction<TRoot, ? extends _ISObjectRoot._ITransfer<TObject, TObject>> transfer) {
        // The node base gets no root; root() is overridden below to answer this object instead.
        super(null);
        this.objectClazz = Clazz.of(objectClass);
        // The factory receives this root before objectPool is assigned, so it may keep the
        // reference but must not create cached nodes while it runs.
        this.transfer = transfer.exec((TRoot) this);
        this.objectPool = _HandlerCollection.factory().hashSetOfIdentity();
    }

    /**
     * @return a new value of the format, of the type value 1 to 6
     */
    protected abstract TObject newValue(int typeValue);

    protected abstract TObject newArray();

    protected abstract TObject newObject();

    @Override
    public int getTypeValue() {
        return 9;
    }

    @Override
    public TObject getChild() {
        return this.child;
    }

    /**
     * An empty document gives null; otherwise the root's text is the child's own text.
     */
    @Override
    public String getString() {
        return getChild() == null ? null : getChild().getString();
    }

    /**
     * Each put replaces any previous child without pooling the new one and returns this root, so
     * calls can be chained.
     */
    @Override
    public TObject putEmpty() {
        this.child = newSEmpty(false);
        return select(this.child, true);
    }

    @Override
    public TObject putBoolean(Boolean value) {
        this.child = newSBoolean(false).setBoolean(value);
        return select(this.child, true);
    }

    @Override
    public TObject putInteger(_L_IBigInteger value) {
        this.child = newSInteger(false).setInteger(value);
        return select(this.child, true);
    }

    @Override
    public TObject putDecimal(_L_IBigDecimal value) {
        this.child = newSDecimal(false).setDecimal(value);
        return select(this.child, true);
    }

    @Override
    public TObject putString(String value) {
        this.child = newSString(false).setString(value);
        return select(this.child, true);
    }

    @Override
    public TObject putData(byte[] value) {
        this.child = newSData(false).setData(value);
        return select(this.child, true);
    }

    /**
     * Here returnThis chooses the result: true gives the root, false gives the new array so its
     * content can be filled.
     */
    @Override
    public TObject putArray(boolean returnThis) {
        this.child = newSArray(false);
        return select(this.child, returnThis);
    }

    @Override
    public TObject putObject(boolean returnThis) {
        this.child = newSObject(false);
        return select(this.child, returnThis);
    }

    /**
     * keepCache true links a pooled node and leaves it in the pool; false takes it out of the pool
     * first. Both fail for a null value or a value that is not this format's node type, and the
     * removing case also fails when the node is not pooled.
     */
    @Override
    public TObject putSObject(_ISObject value, boolean keepCache, boolean returnThis) {
        this.child = keepCache ? findSObject(value) : removeSObject(value);
        return select(this.child, returnThis);
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    /**
     * Null and foreign-typed values fail with the not.found error; otherwise the result is what
     * the pool's find gives for the node.
     */
    @Override
    public TObject findSObject(_ISObject value) {
        return Optional.ofNullable(value)
                .filterInstanceCast(objectClazz)
                .map(this.objectPool::find)
                .orElseThrow(() -> _HandlerException.newOptionInstance(NutSObjectCacheException::new, "not.found"));
    }

    /**
     * Succeeds only when the pool actually held the node, because remove's boolean feeds the
     * filter; a node that was never pooled, or was already removed, gives the not.removed error.
     */
    @Override
    public TObject removeSObject(_ISObject value) {
        return Optional.ofNullable(value)
                .filterInstanceCast(objectClazz)
                .filter(this.objectPool::remove)
                .orElseThrow(() -> _HandlerException.newOptionInstance(NutSObjectCacheException::new, "not.removed"));
    }

    /**
     * The type values used here are 1 for empty, 2 boolean, 3 integer, 4 decimal, 5 string and 6
     * data, so newValue must accept each of them.
     */
    @Override
    public TObject newSEmpty(boolean cache) {
        return tryCache(newValue(1), cache);
    }

    @Override
    public TObject newSBoolean(boolean cache) {
        return tryCache(newValue(2), cache);
    }

    @Override
    public TObject newSInteger(boolean cache) {
        return tryCache(newValue(3), cache);
    }

    @Override
    public TObject newSDecimal(boolean cache) {
        return tryCache(newValue(4), cache);
    }

    @Override
    public TObject newSString(boolean cache) {
        return tryCache(newValue(5), cache);
    }

    @Override
    public TObject newSData(boolean cache) {
        return tryCache(newValue(6), cache);
    }

    @Override
    public TObject newSArray(boolean cache) {
        return tryCache(newArray(), cache);
    }

    @Override
    public TObject newSObject(boolean cache) {
        return tryCache(newObject(), cache);
    }

    @Override
    public TRoot root() {
        return (TRoot) this;
    }

    /**
     * The node is copied into a new node of this format without pooling during the copy, and then
     * the copy is pooled. Example: a node of another format's root becomes a pooled node of this
     * root, which putSObject can then link.
     */
    @Override
    public TObject cacheSObject(_ISObject value) {
        return tryCache(this.transfer.transfer(value, false), true);
    }

    /**
     * Two roots are equal when they have the same class and equal children, so two empty roots
     * compare equal; pooled nodes play no part.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(this.child, ((CommonSObjectRoot<?, ?>) other).child))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(this.child);
    }

    /**
     * Reads the nodes until the document node is created, then lets it read its content.
     *
     * @param readTarget reads the content of the document node
     */
    protected <TParameters extends _ITypedSObject._IReader.Parameters<TObject, TObject, TParameters>> TObject readDocument(
            _ITypedSObject._IReader<TObject, TObject, TParameters> reader, TParameters parameters,
            _IFunction<TObject, TObject> readTarget) {
        // Top-level tokens are parsed with no target until the reader reports the signal tested in
        // the loop; if the text ends first, finalizeParse gets null and builds the default node.
        try {
            int flags;
            do {
                if (!reader.hasNext()) {
                    return finalizeParse(null, parameters);
                }
                flags = reader.parse(null, parameters);
            } while (!reader.containsSignal(flags, 2097152));
            // The created node is popped, its content is read by readTarget and finished by the
            // reader, and only then is it stored as the child or pooled.
            return finalizeParse(reader.finish(readTarget.exec(reader.popTarget()), parameters), parameters);
        } catch (Exception e) {
            // Any failure, from parsing, from readTarget or from finalizeParse, is rethrown as
            // what reader.newException builds from it.
            throw reader.newException(e);
        }
    }

    /**
     * When nothing was parsed, the transfer table's node for the default type value is used; if
     * the table has no entry for it, null is returned and neither the child nor the pool changes.
     */
    protected TObject finalizeParse(TObject newObject, _ITypedSObject._IReader.Parameters<?, ?, ?> parameters) {
        if (newObject == null) {
            newObject = this.transfer.newInstance(parameters.defaultTypeValue());
            if (newObject == null) {
                return null;
            }
        }
        // A cached parse leaves the current child in place, so a root can read many pooled nodes
        // without losing its document.
        if (parameters.isCache()) {
            this.objectPool.add(newObject);
        } else {
            this.child = newObject;
        }
        return newObject;
    }

    /**
     * Returns the same object either way, so creation and pooling fit in one expression.
     */
    protected TObject tryCache(TObject object, boolean cache) {
        if (cache) {
            this.objectPool.add(object);
        }
        return object;
    }
}
