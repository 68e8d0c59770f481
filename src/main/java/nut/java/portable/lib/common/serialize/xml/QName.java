package nut.java.portable.lib.common.serialize.xml;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * The name of an XML element or attribute: an optional prefix and a local name. The index tells apart
 * the elements of one name that are not next to each other; it is not written.
 */
public class QName extends _Object {

    public static final QName ROOT = new QName(null, "xml", 0);

    /**
     * The name of the processors that keep what XML cannot say ({@code <?nut name="…" type="…" count="…"?>}).
     */
    public static final QName NUT = new QName(null, "nut", 0);

    private final String prefix;
    private final String localName;
    private final int index;

    protected QName(String prefix, String localName, int index) {
        this.prefix = prefix;
        this.localName = _HandlerObject.requireNonNull(localName);
        this.index = index;
    }

    public static QName of(String prefix, String localName) {
        return new QName(prefix, localName, 0);
    }

    /**
     * @param name {@code prefix:localName} or {@code localName}
     */
    public static QName of(String name) {
        int colon = name.indexOf(':');
        if (colon < 0) {
            return of(null, name);
        }
        return of(_HandlerString.substring(name, 0, colon), _HandlerString.substring(name, colon + 1, _HandlerString.length(name)));
    }

    public static QName from(QName name, int index) {
        return new QName(name.prefix, name.localName, index);
    }

    public String localName() {
        return localName;
    }

    /**
     * @return true if the other name has the same prefix and local name, whatever its index
     */
    public boolean hasSameQualifiedName(QName other) {
        return other != null && _HandlerObject.equals(prefix, other.prefix) && _HandlerObject.equals(localName, other.localName);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> hasSameQualifiedName((QName) other) && index == ((QName) other).index)
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(prefix, localName, index);
    }

    @Override
    public String toString() {
        return prefix == null ? localName : prefix + ":" + localName;
    }
}
