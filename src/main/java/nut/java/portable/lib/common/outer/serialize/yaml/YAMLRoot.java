/*
 * Holds the single top-level node of a YAML document and acts as the factory for every node type,
 * each built with this root as its owner. Nodes can be kept in an identity-keyed pool instead of
 * being attached: the newS methods add to the pool when cache is true, findSObject and
 * removeSObject fetch them back, and putSObject attaches one as the child. Parsing runs through
 * readFrom, which drives a reader until a node is created, lets that node read its own body, and
 * then finalizeParse either pools the result or makes it the child. Style settings applied to the
 * root are passed on to the child.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.core.InReaderStringIterator;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.exception.NutSObjectCacheException;
import nut.java.portable.lib.common.serialize.yaml.BlockChomping;
import nut.java.portable.lib.common.serialize.yaml.BlockIndentation;
import nut.java.portable.lib.common.serialize.yaml.BlockStyle;
import nut.java.portable.lib.common.serialize.yaml.YAMLTabOption;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;

public class YAMLRoot extends CommonYAMLObject implements _IYAMLRoot {
    /**
     * Null until a put method or a non-cached parse sets it; each put replaces it, and the
     * replaced node does not go into the pool.
     */
    private _IYAMLObject child;  //根元素，也是作为子元素存在
    /**
     * Converts foreign serialized objects into nodes of this root and creates nodes of the default
     * type after a parse finds nothing.
     */
    private final YAMLTransfer transfer;
    /**
     * Keyed by identity, so two nodes that are equal under equals still take separate entries, and
     * finding or removing needs the very same instance.
     */
    private final _ISet<_IYAMLObject> yamlObjectPool;

    /**
     * Lies outside the 1 to 8 range in YAMLTransfer's table.
     */
    public int getTypeValue() {
        return 9;
    }

    public _IYAMLObject getChild() {
        return this.child;
    }

    public String getString() {
        return getChild() == null ? null : getChild().getString();
    }

    public YAMLRoot() {
        super(null);
        this.child = null;
        this.transfer = new YAMLTransfer(this);
        this.yamlObjectPool = _HandlerCollection.factory().hashSetOfIdentity();
    }

    /**
     * Updates the child first, then this root's own flag through the superclass, whose result is
     * returned.
     */
    public _IYAMLObject applyJsonSyntax(boolean jsonSyntax) {
        if (getChild() != null) {
            getChild().applyJsonSyntax(jsonSyntax);
        }
        return super.applyJsonSyntax(jsonSyntax);
    }

    public _IYAMLObject applyBlockStyle(BlockStyle blockStyle){
        // Only string or complex children take block settings; other scalars are skipped, and the
        // root itself is returned either way.
        if (this.getChild() != null && (this.getChild().isString() || this.getChild().isComplexObject())){
            this.getChild().applyBlockStyle(blockStyle);
        }
        return this;
    }

    public _IYAMLObject applyBlockChomping(BlockChomping blockChomping){
        if (this.getChild() != null && (this.getChild().isString() || this.getChild().isComplexObject())){
            this.getChild().applyBlockChomping(blockChomping);
        }
        return this;
    }

    public _IYAMLObject applyBlockIndentation(BlockIndentation blockIndentation){
        if (this.getChild() != null && (this.getChild().isString() || this.getChild().isComplexObject())){
            this.getChild().applyBlockIndentation(blockIndentation);
        }
        return this;
    }

    public _IYAMLObject putEmpty() {
        this.child = newSEmpty(false);
        return this;
    }

    public _IYAMLObject putBoolean(Boolean value) {
        // root() is this root, so the node is owned here, and with cache false it stays out of the
        // pool.
        _IYAMLObject newYamlObject = root().newSBoolean(false);
        newYamlObject.setBoolean(value);
        this.child = newYamlObject;
        return this;
    }

    public _IYAMLObject putInteger(_L_IBigInteger value) {
        _IYAMLObject newYamlObject = root().newSInteger(false);
        newYamlObject.setInteger(value);
        this.child = newYamlObject;
        return this;
    }

    public _IYAMLObject putDecimal(_L_IBigDecimal value) {
        _IYAMLObject newYamlObject = root().newSDecimal(false);
        newYamlObject.setDecimal(value);
        this.child = newYamlObject;
        return this;
    }

    public _IYAMLObject putString(String value) {
        _IYAMLObject newYamlObject = root().newSString(false);
        newYamlObject.setString(value);
        this.child = newYamlObject;
        return this;
    }

    public _IYAMLObject putData(byte[] value) {
        _IYAMLObject newYamlObject = root().newSData(false);
        newYamlObject.setData(value);
        this.child = newYamlObject;
        return this;
    }

    public _IYAMLObject putArray(boolean returnThis) {
        this.child = newSArray(false);
        return select(this.child, returnThis);
    }

    public _IYAMLObject putObject(boolean returnThis) {
        this.child = newSObject(false);
        return select(this.child, returnThis);
    }

    public _IYAMLObject putSObject(_ISObject value, boolean keepCache, boolean returnThis) {
        // keepCache true looks the node up and leaves it pooled; false takes it out of the pool so
        // it lives only as the child. A null, non-YAML or unpooled value throws
        // NutSObjectCacheException either way.
        this.child = keepCache ? findSObject(value) : removeSObject(value);
        return select(this.child, returnThis);
    }

    public boolean isLeaf() {
        return false;
    }

    public _IYAMLObject findSObject(_ISObject value) {
        // Null or non-YAML input empties the chain before the lookup; if it ends empty, a
        // NutSObjectCacheException with option not.found is thrown, otherwise the pool's find
        // result is returned.
        return Optional.ofNullable(value)
                .filterInstanceCast(Clazz.of(_IYAMLObject.class))
                .map(this.yamlObjectPool::find)
                .orElseThrow(() -> _HandlerException.newOptionInstance(NutSObjectCacheException::new, "not.found"));

    }

    public _IYAMLObject removeSObject(_ISObject value) {
        // filter keeps the value only when remove reports it was pooled, so the caller gets back
        // its own instance, now out of the pool.
        return Optional.ofNullable(value)
                .filterInstanceCast(Clazz.of(_IYAMLObject.class))
                .filter(this.yamlObjectPool::remove)
                .orElseThrow(() -> _HandlerException.newOptionInstance(NutSObjectCacheException::new, "not.removed"));
    }

    /**
     * Each factory has this shape: build a node owned by this root, then tryCache decides whether
     * it joins the pool.
     */
    public _IYAMLObject newSEmpty(boolean cache) {
        return tryCache(new YAMLEmpty(this), cache);
    }

    public _IYAMLObject newSBoolean(boolean cache) {
        return tryCache(new YAMLBoolean(this), cache);
    }

    public _IYAMLObject newSInteger(boolean cache) {
        return tryCache(new YAMLInteger(this), cache);
    }

    public _IYAMLObject newSDecimal(boolean cache) {
        return tryCache(new YAMLDecimal(this), cache);
    }

    public _IYAMLObject newSString(boolean cache) {
        return tryCache(new YAMLString(this), cache);
    }

    public _IYAMLObject newSData(boolean cache) {
        return tryCache(new YAMLData(this), cache);
    }

    public _IYAMLObject newSArray(boolean cache) {
        return tryCache(new YAMLArray(this), cache);
    }

    public _IYAMLObject newSObject(boolean cache) {
        return tryCache(new YAMLObject(this), cache);
    }

    /**
     * The options decide the tab option, null when none is computed, and the input is wrapped as a
     * string iterator for a new YAMLReader.
     */
    public _IYAMLObject readFrom(_L_IInReader reader, boolean cache, int defaultTypeValue, _IReadOption... options) {
        _IYAMLObject._IReader.Parameters parameters = new _IYAMLObject._IReader.Parameters(cache, defaultTypeValue, options);
        YAMLTabOption tabOption = _IYAMLObject.computeTabOption(parameters).orElse(null);
        return readFrom(new YAMLReader(tabOption, this, new InReaderStringIterator(reader)), parameters);
    }

    public _IYAMLObject readFrom(_IYAMLObject._IReader reader, _IYAMLObject._IReader.Parameters parameters) {
        try {
            int flags;
            // Parse steps repeat until the reader signals OBJECT_CREATED; if input runs out first,
            // finalizeParse gets null and falls back to the default type.
            do {
                if (!reader.hasNext()) {
                    return finalizeParse(null, parameters);
                }

                flags = reader.parse(null, parameters);
            } while (!reader.containsSignal(flags, _IYAMLObject.Signal.OBJECT_CREATED));
            // popTarget yields the created node, which reads its own body from the same reader;
            // finish then completes it before it is pooled or attached.
            return finalizeParse(reader.finish(reader.popTarget().readFrom(reader, parameters), parameters), parameters);
        } catch (Exception e) {
            // Any failure, including one from finalizeParse, is rethrown through the reader's
            // newException.
            throw reader.newException(e);
        }
    }

    public _IYAMLRoot root() {
        return this;
    }

    public _IYAMLObject cacheSObject(_ISObject value) {
        // The value is converted into a node of this root (false is passed to transfer) and the
        // result is always pooled.
        return tryCache(this.transfer.transfer(value, false), true);
    }

    /**
     * Equality needs the same class and equal children; the pool and the transfer are not
     * compared, matching hashCode.
     */
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(this.getClazz())
                .filter(other -> _HandlerObject.equals(this.child, ((YAMLRoot) other).child))
                .isPresent();
    }

    public int hashCode() {
        return _HandlerObject.hash(this.child);
    }

    protected _IYAMLObject finalizeParse(_IYAMLObject newYamlObject, _IYAMLObject._IReader.Parameters parameters){
        // With no parsed node, the transfer builds one from the default type value; if that also
        // gives null, null is returned and neither the pool nor the child changes.
        if(newYamlObject == null){
            newYamlObject = this.transfer.newInstance(parameters.defaultTypeValue());
            if(newYamlObject == null){
                return null;
            }
        }
        // A cached parse adds to the pool and leaves the current child untouched.
        if(parameters.isCache()){
            this.yamlObjectPool.add(newYamlObject);
        }else{
            this.child = newYamlObject;
        }
        return newYamlObject;
    }

    protected _IYAMLObject tryCache(_IYAMLObject yamlObject, boolean cache){
        if (cache) {
            this.yamlObjectPool.add(yamlObject);
        }
        return yamlObject;
    }
}
