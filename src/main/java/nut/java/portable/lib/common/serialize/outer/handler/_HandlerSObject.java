/*
 * Static entry point to the serialization layer: a global property naming the default tree format
 * and an accessor that obtains the _ISObjectFactory from the handler's instance factory.
 */
package nut.java.portable.lib.common.serialize.outer.handler;

import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.meta.GlobalPropertyMetadata;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.outer.core._ISObjectFactory;
import nut.java.portable.reflect.common.AccessPoint;
import nut.java.portable.reflect.common.GlobalPropertyDescription;
import nut.java.portable.reflect.common.GlobalPropertyOverride;

public class _HandlerSObject extends _Handler {

    /**
     * A global property holding a String under the key given here; the default marshaller's format
     * is to be named through it.
     */
    @GlobalPropertyOverride
    @GlobalPropertyDescription("Define the format of the trees made by the default marshaller (JSON, XML or YAML)")
    public static final GlobalPropertyMetadata<String> DEFAULT_SERIALIZE_TYPE = GlobalPropertyMetadata.of(Clazz.ofLazy(String.class),
            "nut.java.portable.lib.common.default.serialize.type");

    /**
     * Protected, so outside code reaches this handler through its static members rather than by
     * creating instances.
     */
    @AccessPoint
    protected _HandlerSObject() {
    }

    /**
     * Marshallers, parsing and conversions between formats are all reached through the
     * _ISObjectFactory returned here.
     */
    public static _ISObjectFactory factory() {
        // Asks the inherited instance factory for its shared instance of _ISObjectFactory rather
        // than creating a factory here.
        return instanceFactory().sharedInstance(_ISObjectFactory.class);
    }
}
