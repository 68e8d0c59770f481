/*
 * The default _IOptionalFactory: each value goes straight to Optional.ofNullable, so null gives
 * the shared empty optional.
 */
package nut.java.portable.lib.common.util.optional;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteOptionalFactory extends _Object implements _IOptionalFactory {

    public _ConcreteOptionalFactory() {
    }

    @Override
    public <T> Optional<T> ofNullable(T value) {
        return Optional.ofNullable(value);
    }

}
