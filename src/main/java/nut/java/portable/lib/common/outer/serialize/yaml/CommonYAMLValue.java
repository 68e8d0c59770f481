/*
 * Holds one typed, possibly null YAML value plus a fixed type value that each subclass passes to
 * the constructor. Subclasses read and write the value through the protected value() and value(T),
 * and this base derives the string form, the null check, equality and the hash from that one
 * value.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * A YAML value of one type, held as it is typed.
 *
 * @param <T> the type of the value
 */
public abstract class CommonYAMLValue<T> extends CommonYAMLObject {
    private final int typeValue;
    /**
     * Null stands for a YAML null; isNull and getString both test it.
     */
    private T value;

    public CommonYAMLValue(_IYAMLRoot root, int typeValue) {
        super(root);
        this.typeValue = typeValue;
    }

    @Override
    public int getTypeValue() {
        return this.typeValue;
    }

    @Override
    public String getString() {
        return this.value == null ? null : this.value.toString();
    }

    @Override
    public boolean isNull() {
        return this.value == null;
    }

    protected T value() {
        return this.value;
    }

    /**
     * Returns this object, so subclass setters can return it as their result.
     */
    protected _IYAMLObject value(T value) {
        this.value = value;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to an object that passes the class filter for this Clazz and holds an equal
        // value; hashCode also uses only the value, which keeps the two consistent.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(this.getClazz())
                .filter(other -> _HandlerObject.equals(this.value, ((CommonYAMLValue<?>) other).value))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(this.value);
    }
}
