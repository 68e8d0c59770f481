/*
 * Scalar string node that stores its text and the block style, chomping and indentation settings
 * used for block scalars. The typed getters convert the stored text anew on each call and return
 * null when no text is set. Equality and hash look only at the text, so two strings that differ
 * only in block settings are equal.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerBoolean;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.yaml.BlockChomping;
import nut.java.portable.lib.common.serialize.yaml.BlockIndentation;
import nut.java.portable.lib.common.serialize.yaml.BlockStyle;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.util.optional.Optional;

public class YAMLString extends CommonYAMLObject {
    /**
     * Null means no value; isNull reports it, and every converting getter then yields null instead
     * of converting.
     */
    private String value;
    private BlockStyle blockStyle;  //标量块风格
    private BlockChomping blockChomping; //块折叠策略
    private BlockIndentation blockIndentation;  //块缩进指示原理

    public int getTypeValue() {
        return 5;
    }

    public String getString() {
        return this.value;
    }

    /**
     * Parsed through _L_HandlerBoolean.valueOf on each call; the result is not stored.
     */
    public Boolean getBoolean() {
        return Optional.ofNullable(this.value)
                .map(_L_HandlerBoolean::valueOf)
                .orElseNull();
    }

    public byte[] getData() {
        return Optional.ofNullable(this.value)
                .map(_ISObject::toData)
                .orElseNull();
    }

    /**
     * Builds a new decimal from the text on each call; text that is not a number is left to that
     * constructor.
     */
    public BigDecimal getDecimal() {
        return Optional.ofNullable(this.value)
                .map(BigDecimal::new)
                .orElseNull();
    }

    public BigInteger getInteger() {
        return Optional.ofNullable(this.value)
                .map(BigInteger::new)
                .orElseNull();
    }

    public BlockStyle getBlockStyle(){
        return this.blockStyle;
    }

    public BlockChomping getBlockChomping(){
        return this.blockChomping;
    }

    public BlockIndentation getBlockIndentation(){
        return this.blockIndentation;
    }

    public _IYAMLObject setString(String value) {
        this.value = value;
        return this;
    }

    public _IYAMLObject setBlockStyle(BlockStyle blockStyle){
        this.blockStyle = blockStyle;
        return this;
    }

    public _IYAMLObject setBlockChomping(BlockChomping blockChomping){
        this.blockChomping = blockChomping;
        return this;
    }

    public _IYAMLObject setBlockIndentation(BlockIndentation blockIndentation){
        this.blockIndentation = blockIndentation;
        return this;
    }

    public YAMLString(_IYAMLRoot root) {
        super(root);
    }

    public boolean isNull() {
        return this.value == null;
    }

    /**
     * The apply methods only set the field; they are what YAMLRoot forwards to when its child is a
     * string.
     */
    public _IYAMLObject applyBlockStyle(BlockStyle blockStyle){
        return this.setBlockStyle(blockStyle);
    }

    public _IYAMLObject applyBlockChomping(BlockChomping blockChomping){
        return this.setBlockChomping(blockChomping);
    }

    public _IYAMLObject applyBlockIndentation(BlockIndentation blockIndentation){
        return this.setBlockIndentation(blockIndentation);
    }

    /**
     * Same class and equal text; the block settings are ignored here, as in hashCode.
     */
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(this.getClazz())
                .filter(other -> _HandlerObject.equals(this.value, ((YAMLString) other).value))
                .isPresent();

    }

    public int hashCode() {
        return _HandlerObject.hash(this.value);
    }
}
