/*
 * Marks wrappers whose unboxed value is a java.time TemporalAmount, as plus and minus expect.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.reflect.common.API;

@API
public interface _ITemporalAmount extends _I {

    java.time.temporal.TemporalAmount unbox();
}
