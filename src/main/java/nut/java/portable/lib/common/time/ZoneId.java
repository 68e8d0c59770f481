/*
 * Wraps a java.time.ZoneId so zone identifiers can be passed through this library. Unlike the
 * date-time wrappers, it implements only _IBox and offers no temporal operations. Equality,
 * hashing and text delegate to the wrapped zone.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class ZoneId extends _Object implements _IBox<java.time.ZoneId> {

    private final java.time.ZoneId internalZoneId;

    public ZoneId(java.time.ZoneId internalZoneId) {
        this.internalZoneId = _HandlerObject.requireNonNull(internalZoneId);
    }

    public static ZoneId of(String zoneId) {
        // java.time accepts IDs such as "UTC" or "+02:00" and throws for a malformed or unknown
        // ID. An offset ID yields a java ZoneOffset, which is still wrapped here as ZoneId.
        return new ZoneId(java.time.ZoneId.of(zoneId));
    }

    @Override
    public java.time.ZoneId unbox() {
        return internalZoneId;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only for identity, or for an object that passes filterEqualsCast for getClazz()
        // and wraps an equal zone.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(internalZoneId, ((ZoneId) other).internalZoneId))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalZoneId);
    }

    @Override
    public String toString() {
        return internalZoneId.toString();
    }
}
