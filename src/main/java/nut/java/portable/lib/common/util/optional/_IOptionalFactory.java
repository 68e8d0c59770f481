/*
 * Joins the factory marker with the lite optional factory, narrowing ofNullable to return this
 * library's Optional.
 */
package nut.java.portable.lib.common.util.optional;

import nut.java.portable.lib.common.core._IFactory;
import nut.java.portable.lib.common.lite.util.optional._L_IOptionalFactory;

public interface _IOptionalFactory extends _IFactory, _L_IOptionalFactory {

    @Override
    <T> Optional<T> ofNullable(T value);

}
