/*
 * Checks mapping plain Serializable objects to serialized trees and back. The JSON marshaller
 * writes fields sorted by their written names and renames them by @Alias. It leaves out a plain
 * @Transient field but writes one marked NEVER even when null. Byte arrays become Base64 and maps
 * become lists of key/value entries. Providers added to the shared pool handle their class before
 * default mapping. The factory's generic parse reports the format that read the text.
 */
package nut.java.portable.lib.common.serialize;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.core.Alias;
import nut.java.portable.lib.common.core.Transient;
import nut.java.portable.lib.common.outer.serialize.SerializableProviderPool;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.reflect.CombinedType;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.core._ISerializableProvider;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.outer.core._ISObjectFactory;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import org.junit.jupiter.api.Test;

class SObjectFactoryTest extends LibraryTest {

    /**
     * Fields left unset stay 0, which is why the written y values are 0.
     */
    static class Point implements Serializable {
        int x;
        int y;
    }

    static class Pet implements Serializable {
        /**
         * Written under the key label instead of name.
         */
        @Alias("label")
        String name;
        /**
         * A default transient field is not written, so it reads back null.
         */
        @Transient
        String secret;
        /**
         * NEVER keeps the field in the output; it is written as null because newPet leaves it
         * unset.
         */
        @Transient(Transient.Value.NEVER)
        String always;
        Point home;
        List<Point> points;
        Map<String, Integer> scores;
        byte[] data;
    }

    /**
     * Sets every field except always and the y coordinates; points holds one Point left at zeros.
     */
    private static Pet newPet() {
        Pet pet = new Pet();
        pet.name = "nut";
        pet.secret = "s";
        pet.home = new Point();
        pet.home.x = 3;
        pet.points = List.of(new Point());
        pet.scores = Map.of("k", 1);
        pet.data = new byte[]{1, 2};
        return pet;
    }

    @Test
    void mapsPlainObjectToTreeAndBack() {
        _ISObjectFactory.Marshaller<_IJSONObject> marshaller = _HandlerSObject.factory().newJsonMarshaller();
        String text = marshaller.serialize(newPet()).toString();
        // The map becomes a list of key/value objects, and data's two bytes become a Base64
        // string.
        assertEquals("{\"always\": null, \"data\": \"AQI=\", \"home\": {\"x\": 3, \"y\": 0}, \"label\": \"nut\", "
                + "\"points\": [{\"x\": 0, \"y\": 0}], \"scores\": [{\"key\": \"k\", \"value\": 1}]}", text);
        // map replaces the tree with the one parsed from text, and deserialize then builds a Pet
        // from it.
        Pet back = _HandlerSObject.factory().newJsonMarshaller().map(root -> root.parse(text)).deserialize(Clazz.of(Pet.class));
        assertEquals("nut", back.name);
        assertNull(back.secret);
        assertEquals(3, back.home.x);
        assertEquals(1, back.points.size());
        assertEquals(Map.of("k", 1), back.scores);
        assertArrayEquals(new byte[]{1, 2}, back.data);
    }

    @Test
    void asksTheProvidersOfThePoolFirst() {
        // Handles Point only, returning null for any other class so that default mapping takes it.
        // A Point is written as x/y and read back with only x restored.
        _ISerializableProvider provider = new _ISerializableProvider() {
            @Override
            public _ISObject serialize(Object o, Clazz<?> clazz, _ISObject root, Transient.Value value) {
                return clazz == Clazz.of(Point.class) ? root.<_ISObject>newSString(true).setString(((Point) o).x + "/" + ((Point) o).y) : null;
            }

            @Override
            public Object deserialize(_ISObject data, CombinedType combinedType, Transient.Value value) {
                if (combinedType.toClazz() != Clazz.of(Point.class)) {
                    return null;
                }
                Point point = new Point();
                // Only the part before the slash is read, so y stays 0.
                point.x = Integer.parseInt(data.getString().split("/")[0]);
                return point;
            }
        };
        // The pool is shared, so the provider is removed in finally to keep it out of other tests.
        SerializableProviderPool.instance().add(provider);
        try {
            // The root supplier picks YAML as the output format, and the provider applies within
            // that format too.
            _ISObject tree = _HandlerSObject.factory().serialize(newPet(), _HandlerSObject.factory()::newYamlRoot);
            // home is written as the provider's 3/0 string instead of a nested object.
            assertEquals("3/0", tree.getChild().findString("home"));
            assertEquals(3, _HandlerSObject.factory().deserialize(tree, Clazz.of(Pet.class)).home.x);
        } finally {
            SerializableProviderPool.instance().remove(provider);
        }
    }

    @Test
    void parsesTextInTheFormatThatReadsIt() {
        _ISObjectFactory factory = _HandlerSObject.factory();
        // Each input is in a different format, and the result reports which format parsed it.
        assertTrue(factory.parse("{\"name\": \"nut\", \"n\": 2}").isJson());
        assertTrue(factory.parse("<doc><a>1</a><b>x</b></doc>").isXml());
        assertTrue(factory.parse("name: nut\nn: 2").isYaml());
        assertTrue(factory.parse("title = \"x\"\n[owner]\nname = \"Tom\"").isToml());
        assertTrue(factory.parse("user www;\nhttp {keepalive_timeout 65;}").isNginx());
        assertTrue(factory.parse("id,name\n1,a\n2,b\n").isCsv());
    }
}
