/*
 * Holds one XML document: a single child node for the document element, the qualified name of that
 * element, and an identity pool of cached nodes. The newS methods build nodes bound to this root
 * and put them in the pool when asked, while the put methods replace the child with a new node or
 * a node from the pool. readFrom drives an XMLReader through the text, reads one document element
 * and hands the result to finalizeParse, which pools it when the parameters ask for caching and
 * otherwise makes it the child. cacheSObject copies a node of any format into the pool through the
 * XMLTransfer.
 */
package nut.java.portable.lib.common.outer.serialize.xml;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.core.InReaderStringIterator;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.exception.NutSObjectCacheException;
import nut.java.portable.lib.common.serialize.xml.QName;
import nut.java.portable.lib.common.serialize.xml._IXMLObject;
import nut.java.portable.lib.common.serialize.xml._IXMLRoot;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;

public class XMLRoot extends CommonXMLObject implements _IXMLRoot {
    /**
     * The node for the document element, null until a put or a non-cached read sets it; only this
     * field enters equals and hashCode.
     */
    private _IXMLObject child;
    private final XMLTransfer transfer;
    /**
     * Compared by identity, so two equal but distinct nodes are both kept, and findSObject and
     * removeSObject match only the very instance.
     */
    private final _ISet<_IXMLObject> xmlObjectPool;
    /**
     * Set only by setIdentifier or by a read whose parameters do not ask for caching.
     */
    private QName identifier;

    @Override
    public int getTypeValue() {
        // 9 lies outside the type values 1 to 8 that the factory methods below and XMLTransfer use
        // for nodes.
        return 9;
    }

    @Override
    public _IXMLObject getChild() {
        return this.child;
    }

    @Override
    public String getString() {
        // A root without a child gives null instead of failing.
        return getChild() == null ? null : getChild().getString();
    }

    public XMLRoot() {
        super(null);
        this.child = null;
        this.transfer = new XMLTransfer(this);
        this.xmlObjectPool = _HandlerCollection.factory().hashSetOfIdentity();
    }

    @Override
    public _IXMLObject putEmpty() {
        this.child = newSEmpty(false);
        return this;
    }

    @Override
    public _IXMLObject putBoolean(Boolean value) {
        this.child = newSBoolean(false).setBoolean(value);
        return this;
    }

    @Override
    public _IXMLObject putInteger(_L_IBigInteger value) {
        this.child = newSInteger(false).setInteger(value);
        return this;
    }

    @Override
    public _IXMLObject putDecimal(_L_IBigDecimal value) {
        this.child = newSDecimal(false).setDecimal(value);
        return this;
    }

    @Override
    public _IXMLObject putString(String value) {
        this.child = newSString(false).setString(value);
        return this;
    }

    @Override
    public _IXMLObject putData(byte[] value) {
        this.child = newSData(false).setData(value);
        return this;
    }

    @Override
    public _IXMLObject putArray(boolean returnThis) {
        this.child = newSArray(false);
        return select(this.child, returnThis);
    }

    @Override
    public _IXMLObject putObject(boolean returnThis) {
        this.child = newSObject(false);
        return select(this.child, returnThis);
    }

    @Override
    public _IXMLObject putSObject(_ISObject value, boolean keepCache, boolean returnThis) {
        // With keepCache the pooled node stays in the pool as well as becoming the child; without
        // it the node is taken out of the pool first. Either way a value that is null, not an XML
        // node or not in the pool throws a NutSObjectCacheException.
        this.child = keepCache ? findSObject(value) : removeSObject(value);
        return select(this.child, returnThis);
    }

    /**
     * @return the name of the document element, null for the default {@link QName#ROOT}
     */
    @Override
    public QName getIdentifier() {
        return this.identifier;
    }

    @Override
    public _IXMLObject setIdentifier(QName identifier) {
        this.identifier = identifier;
        return this;
    }

    @Override
    public _IXMLObject applyPrefix(String prefix) {
        // Only the child takes the prefix; a root without a child is left as it is.
        if (getChild() != null) {
            getChild().applyPrefix(prefix);
        }
        return this;
    }

    @Override
    public _IXMLObject newSProcessor(boolean cache) {
        return tryCache(new XMLProcessor(this), cache);
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public _IXMLObject findSObject(_ISObject value) {
        // Fails with a NutSObjectCacheException keyed not.found when the value is null, is not an
        // XML node, or the pool lookup gives nothing.
        return Optional.ofNullable(value)
                .filterInstanceCast(Clazz.of(_IXMLObject.class))
                .map(this.xmlObjectPool::find)
                .orElseThrow(() -> _HandlerException.newOptionInstance(NutSObjectCacheException::new, "not.found"));
    }

    @Override
    public _IXMLObject removeSObject(_ISObject value) {
        // Succeeds only when remove reports that the pool held this instance; the value itself is
        // then returned.
        return Optional.ofNullable(value)
                .filterInstanceCast(Clazz.of(_IXMLObject.class))
                .filter(this.xmlObjectPool::remove)
                .orElseThrow(() -> _HandlerException.newOptionInstance(NutSObjectCacheException::new, "not.removed"));
    }

    @Override
    public _IXMLObject newSEmpty(boolean cache) {
        return tryCache(new XMLValue(this, 1), cache);
    }

    @Override
    public _IXMLObject newSBoolean(boolean cache) {
        return tryCache(new XMLValue(this, 2), cache);
    }

    @Override
    public _IXMLObject newSInteger(boolean cache) {
        return tryCache(new XMLValue(this, 3), cache);
    }

    @Override
    public _IXMLObject newSDecimal(boolean cache) {
        return tryCache(new XMLValue(this, 4), cache);
    }

    @Override
    public _IXMLObject newSString(boolean cache) {
        return tryCache(new XMLString(this), cache);
    }

    @Override
    public _IXMLObject newSData(boolean cache) {
        return tryCache(new XMLData(this), cache);
    }

    @Override
    public _IXMLObject newSArray(boolean cache) {
        // The flag picks the array form (true) or the object form (false) of the same container
        // class.
        return tryCache(new XMLObject(this, true), cache);
    }

    @Override
    public _IXMLObject newSObject(boolean cache) {
        return tryCache(new XMLObject(this, false), cache);
    }

    @Override
    public _IXMLObject readFrom(_L_IInReader reader, boolean cache, int defaultTypeValue, _IReadOption... options) {
        // Wraps the input in an XMLReader over a string iterator and packs cache, default type and
        // options into the parameters of the parsing overload.
        return readFrom(new XMLReader(this, new InReaderStringIterator(reader)),
                new _IXMLObject._IReader.Parameters(cache, defaultTypeValue, options));
    }

    @Override
    public _IXMLObject readFrom(_IXMLObject._IReader reader, _IXMLObject._IReader.Parameters parameters) {
        try {
            // Kept from the step that created the document element, for the signal checks after
            // the loop.
            int flags;
            do {
                if (!reader.hasNext()) {
                    // an element left open ends the text too early
                    if (!reader.hasExitState()) {
                        throw reader.newException(reader.newExceptionParameters().setUnexpectedEndOption());
                    }
                    // Text with no element ends here: finalizeParse builds the default type
                    // instead, or gives null when no instance comes of it.
                    return finalizeParse(null, parameters);
                }
                flags = reader.parse(null, parameters);
            } while (!reader.containsSignal(flags, _IXMLObject.Signal.OBJECT_CREATED));
            // Both the key and the node taken from the front of the targets belong to the document
            // element.
            QName elementKey = reader.popElementKey(true);
            _IXMLObject target = reader.pollTarget();
            // an empty array is read with its processor
            if (!reader.containsSignal(flags, _IXMLObject.Signal.EXIT_OBJECT)) {
                // The level counts open elements: it rises here, each EXIT_OBJECT signal in the
                // loop below lowers it, and the loop stops once this element's closing tag is
                // read, which must then match elementKey.
                reader.addLevel();
                target.readFrom(reader, parameters);
                // a value leaves its closing tag to read
                while (reader.level() > 0 && reader.hasNext()) {
                    if (reader.containsSignal(reader.parse(target, parameters), _IXMLObject.Signal.EXIT_OBJECT)) {
                        reader.subLevel();
                    }
                }
                reader.throwIfIllegalClosingTag(elementKey);
            }
            // With this signal bit in the creation flags, the element's single child becomes the
            // result in place of the element.
            if (reader.containsSignal(flags, 16777216)) {
                target = target.singleChild();
            }
            // A cached read leaves the identifier of this document unchanged.
            if (!parameters.isCache()) {
                this.identifier = elementKey;
            }
            // after the document element only whitespace, comments and processors may come
            while (reader.hasNext()) {
                if (reader.containsSignal(reader.parse(target, parameters), _IXMLObject.Signal.OBJECT_CREATED)) {
                    // A second element after the document element is a parse error.
                    throw reader.newException(reader.newExceptionParameters());
                }
            }
            return finalizeParse(reader.finish(target, parameters), parameters);
        } catch (Exception e) {
            // Every failure above, the reader's own exceptions included, passes through
            // reader.newException, so callers get exceptions made by the reader.
            throw reader.newException(e);
        }
    }

    @Override
    public _IXMLRoot root() {
        return this;
    }

    @Override
    public _IXMLObject cacheSObject(_ISObject value) {
        return tryCache(this.transfer.transfer(value, false), true);
    }

    @Override
    public boolean equals(Object o) {
        // Only the child decides equality; the identifier and the pool are ignored, which matches
        // hashCode.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(this.child, ((XMLRoot) other).child))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(this.child);
    }

    protected _IXMLObject finalizeParse(_IXMLObject newXmlObject, _IXMLObject._IReader.Parameters parameters) {
        // A null node means no element was read, so the transfer builds an instance of the default
        // type value; when it gives null, nothing is stored and null is returned.
        if (newXmlObject == null) {
            newXmlObject = this.transfer.newInstance(parameters.defaultTypeValue());
            if (newXmlObject == null) {
                return null;
            }
        }
        if (parameters.isCache()) {
            this.xmlObjectPool.add(newXmlObject);
        } else {
            this.child = newXmlObject;
        }
        return newXmlObject;
    }

    /**
     * Shared by all factory methods: the node is pooled only when cache is true and is returned
     * either way, so an uncached node belongs to this root but cannot be found in the pool.
     */
    protected _IXMLObject tryCache(_IXMLObject xmlObject, boolean cache) {
        if (cache) {
            this.xmlObjectPool.add(xmlObject);
        }
        return xmlObject;
    }
}
