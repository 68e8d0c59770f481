/*
 * Processing instruction node. Its type value is fixed, its name is a qualified identifier, and
 * its string form comes from toString. Equality adds the identifier to the base comparison, while
 * the hash uses only the identifier, so processors that compare equal always share a hash.
 */
package nut.java.portable.lib.common.outer.serialize.xml;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.serialize.xml.QName;
import nut.java.portable.lib.common.serialize.xml._IXMLObject;
import nut.java.portable.lib.common.serialize.xml._IXMLRoot;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * A processing instruction ({@code <?name attributes?>}), type {@link _IXMLObject#PROCESSOR_TYPE_VALUE}.
 */
public class XMLProcessor extends CommonXMLObject {
    private QName identifier;

    public XMLProcessor(_IXMLRoot root) {
        super(root);
    }

    @Override
    public int getTypeValue() {
        return PROCESSOR_TYPE_VALUE;
    }

    @Override
    public String getString() {
        // A processor stores no separate text; its string is its rendering.
        return toString();
    }

    @Override
    public QName getIdentifier() {
        return identifier;
    }

    @Override
    public _IXMLObject setIdentifier(QName identifier) {
        this.identifier = identifier;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Any other object must pass filterEqualsCast for getClazz() and then match both on base
        // equality and on identifier.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> super.equals(other) && _HandlerObject.equals(identifier, ((XMLProcessor) other).identifier))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(identifier);
    }
}
