/*
 * Declares factory operations for java.util.UUID values: random, name-based from bytes, and parsed
 * from text.
 */
package nut.java.portable.lib.common.util.uuid;

import nut.java.portable.lib.common.core._IFactory;
import nut.java.portable.reflect.common.API;

/**
 * @see UUID
 */
@API
public interface _IUUIDFactory extends _IFactory {

    java.util.UUID randomUuid();

    java.util.UUID nameUuidFromBytes(final byte[] names);

    java.util.UUID fromString(final String name);
}
