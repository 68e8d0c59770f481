package nut.java.portable.lib.common.outer.serialize.xml;

import nut.java.portable.lib.common.serialize.xml.QName;
import nut.java.portable.lib.common.util.map.core.LinkedHashMap;
import nut.java.portable.lib.common.util.map.core._IMap;

/**
 * The entries of a map of qualified names, by their names written as strings ({@code prefix:localName}).
 *
 * @param <V> the value type
 */
public class XMLStringMap<V> extends LinkedHashMap<String, V> {

    public XMLStringMap(_IMap<QName, V> qualifiedMap) {
        qualifiedMap.forEachNut((name, value) -> put(name.toString(), value));
    }
}
