/*
 * Models a YAML mapping node whose children are YAML nodes stored under string keys. Each typed
 * put method asks the root to create a child node, sets its value and stores it under the key. The
 * find methods read a child's value back. The block style, chomping and indentation setters push
 * down to the children, and readFrom fills the map from reader signals, recursing into nested
 * nodes. Equality and hashing depend only on the stored map.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.yaml.BlockChomping;
import nut.java.portable.lib.common.serialize.yaml.BlockIndentation;
import nut.java.portable.lib.common.serialize.yaml.BlockStyle;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * YAML {} 对象
 */
public class YAMLObject extends CommonYAMLObject {

    public YAMLObject(_IYAMLRoot root) {
        super( root );
    }

    /**
     * Central insert used by every put method and by readFrom; a null key fails through
     * requireNonNull with the "serialize.key" message. The result comes from select, and readFrom
     * passes false and then calls readFrom on what it gets back.
     */
    protected _IYAMLObject putYamlObject(String key,_IYAMLObject yamlObject,boolean returnThis) {
       identifiersToYamlObjects.put( _HandlerObject.requireNonNull( key,"serialize.key" ),yamlObject );
        return select( yamlObject,returnThis );
    }

    @Override
    public int getTypeValue() {
        return 8 ;
    }

    @Override
    public String getString() {
        return toString();
    }


    @Override
    public _IYAMLObject applyJsonSyntax(boolean jsonSyntax) {
        // Children get the flag before this node's own flag is set through super, so a whole
        // subtree switches together.
        identifiersToYamlObjects.entrySet().iterator().forEachRemaining(current -> current.getValue().applyJsonSyntax(jsonSyntax) );
        return super.applyJsonSyntax(jsonSyntax);
    }

    @Override
    public _IYAMLObject putEmpty(String key) {
        return putYamlObject( key,root().newSEmpty( false ),true );
    }

    @Override
    public _IYAMLObject putBoolean(String key, Boolean booleanValue) {
        // The child is created detached from this map, filled, and only then inserted. The true
        // flag makes these convenience puts hand back this mapping for chaining.
        _IYAMLObject yamlObject = root().newSBoolean( false ); yamlObject.setBoolean( booleanValue );
        return putYamlObject( key,yamlObject,true );
    }

    @Override
    public _IYAMLObject putInteger(String key, _L_IBigInteger integerValue) {
        _IYAMLObject yamlObject = root().newSInteger( false );  yamlObject.setInteger( integerValue );
        return putYamlObject( key,yamlObject,true );
    }

    @Override
    public _IYAMLObject putDecimal(String key, _L_IBigDecimal decimalValue) {
        _IYAMLObject yamlObject = root().newSDecimal( false );  yamlObject.setDecimal( decimalValue );
        return putYamlObject( key,yamlObject,true );
    }

    @Override
    public _IYAMLObject putString(String key, String stringValue) {
        _IYAMLObject yamlObject = root().newSString( false );  yamlObject.setString( stringValue );
        return putYamlObject( key,yamlObject,true );
    }

    @Override
    public _IYAMLObject putData(String key, byte[] byteArray) {
        _IYAMLObject yamlObject = root().newSData( false );  yamlObject.setData( byteArray );
        return putYamlObject( key,yamlObject,true );
    }

    @Override
    public _IYAMLObject putArray(String key, boolean returnThis) {
        // Containers take returnThis from the caller, so a caller can ask for the new child
        // instead and keep filling it.
        return putYamlObject( key,root().newSArray( false ),returnThis );
    }

    @Override
    public _IYAMLObject putObject(String key, boolean returnThis) {
        return putYamlObject( key,root().newSObject( false ),returnThis );
    }

    @Override
    public _IYAMLObject putSObject(String key, _ISObject sObject, boolean keepCache, boolean returnThis) {
        // With keepCache the stored node comes from findSObject; without it, from removeSObject.
        return putYamlObject( key, keepCache ? findSObject( sObject ) : removeSObject( sObject ),returnThis );
    }

    @Override
    public _IYAMLObject applyBlockStyle(BlockStyle style) {
        // Only string and complex children receive the style; other scalar children keep theirs.
        // This method returns this without calling super.
        identifiersToYamlObjects.values().iterator().forEachRemaining(
        (value) -> {
            if ( value.isString() || value.isComplexObject() )
             value.applyBlockStyle( style );
        } );

        return this;
    }

    @Override
    public _IYAMLObject applyBlockChomping(BlockChomping chomping) {
        identifiersToYamlObjects.values().iterator().forEachRemaining(
        (value) -> {
            if ( value.isString() || value.isComplexObject() )
                value.applyBlockChomping( chomping );
        } );

        return this;
    }

    @Override
    public _IYAMLObject applyBlockIndentation(BlockIndentation indentation) {
        identifiersToYamlObjects.values().iterator().forEachRemaining(
        (value) -> {
            if ( value.isString() || value.isComplexObject() )
                value.applyBlockIndentation( indentation );
        } );

        return this;
    }

    @Override
    public <T extends _ISObject> _IMap<String,T> mappingObjects() {
        // The raw cast lets one map serve any requested T. Generics are erased, so a wrong T
        // surfaces only when a caller reads an element as T.
        return _HandlerMap.factory().unmodifiableMapOf( (_IMap)_HandlerObject.cast( identifiersToYamlObjects ) );
    }

    @Override
    public void clear() {
        identifiersToYamlObjects.clear();
    }

    @Override
    public int size() {
        return identifiersToYamlObjects.size();
    }

    @Override
    public Boolean findBoolean(String key) {
        // The typed finders hand the lookup to findObject and then call the child's own getter, so
        // conversion rules belong to the child node.
        return findObject( key ).getBoolean();
    }

    @Override
    public BigInteger findInteger(String key) {
        return findObject( key ).getInteger();
    }

    @Override
    public BigDecimal findDecimal(String key) {
        return findObject( key ).getDecimal();
    }

    @Override
    public String findString(String key) {
        return findObject( key ).getString();
    }

    @Override
    public byte[] findData(String key) {
        return findObject( key ).getData();
    }

    @Override
    public _IYAMLObject findObject(String key) {
        return identifiersToYamlObjects.find( key );
    }

    @Override
    public _IYAMLObject removeObject(String key, boolean returnThis) {
        // The entry is removed whatever returnThis is; the flag only picks what the call returns.
        return select( identifiersToYamlObjects.remove( key ),returnThis );
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    /**
     * Reads one mapping level. KEY_CREATED inserts an empty placeholder under the popped key.
     * OBJECT_CREATED attaches a nested node and reads into it recursively. EXIT_OBJECT pops the
     * key and ends this level.
     */
    @Override
    public _IYAMLObject readFrom(_IYAMLObject._IReader reader, _IYAMLObject._IReader.Parameters readerParameters) {

        // outside JSON syntax the pending key gets an empty value first
        if (  !getJsonSyntax() )
            putYamlObject( reader.popKeyRefreshLast(),root().newSEmpty( false ),true );

        while ( reader.hasNext() ) {

            // The returned bits may carry several signals at once, so each one is tested
            // independently in this fixed order.
            int bits = reader.parse( this,readerParameters );

            if ( reader.containsSignal( bits,_IYAMLObject.Signal.KEY_CREATED ) )
                putYamlObject( reader.popKeyRefreshLast(),root().newSEmpty( false ),true );

            if ( reader.containsSignal( bits,_IYAMLObject.Signal.OBJECT_CREATED ) ) {
                String newKey = reader.popKey();
                // The key is popped before the target, and the target takes the reader's current
                // syntax before it reads its own content.
                _IYAMLObject target = reader.popTarget().setJsonSyntax( reader.isJsonSyntax() );
                // A nested node with no pending key cannot be stored in a mapping, so it is
                // reported at the reader's mark.
                if ( newKey == null )
                    throw reader.newExceptionAtMark( reader.newExceptionParameters()
                            .setOption( "yaml.sequence.during.mapping" ).setFragment( null ) );
                putYamlObject( newKey,target,false ).readFrom( reader,readerParameters );
            }

            if ( reader.containsSignal( bits,_IYAMLObject.Signal.EXIT_OBJECT ) ) {reader.popKey(); return this; }
        }

        // Running out of input is only fatal in JSON syntax, where the mapping needs an explicit
        // end. A YAML block mapping simply ends with the input.
        if ( getJsonSyntax() )
            throw reader.newException(  reader.newExceptionParameters().setUnexpectedEndOption() );

        reader.popKey();

        return this;
    }

    /**
     * Sole state of this node; clear, size, equals and hashCode all work on it alone.
     */
    private final _IMap<String,_IYAMLObject> identifiersToYamlObjects = _HandlerMap.factory().newLinkedHashMap();

    @Override
    public boolean equals(Object o) {

        // The identity check comes first, then a null and class filter through getClazz, and last
        // a comparison of the two child maps.
        return this == o ||
                Optional.ofNullable( o ).filterEqualsCast( getClazz() )
                        .filter( current -> _HandlerObject.equals( identifiersToYamlObjects,( (YAMLObject)current ).identifiersToYamlObjects ) )
                        .isPresent();
    }

    @Override
    public int hashCode() {
        // Hashes the same map that equals compares, so equal mappings give equal hashes.
        return _HandlerObject.hash( identifiersToYamlObjects );
    }
}
