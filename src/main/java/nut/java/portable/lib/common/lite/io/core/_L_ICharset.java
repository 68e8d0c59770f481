/*
 * Declares a named charset that can be compared with other _L_ICharset values and binds _IBox to
 * java.nio.charset.Charset. It exposes a name, a display name and an encode flag.
 */
package nut.java.portable.lib.common.lite.io.core;

import java.nio.charset.Charset;

import nut.java.portable.lib.common.lite.core._L_I;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IComparable;
import nut.java.portable.reflect.common.API;

@API
public interface _L_ICharset extends _L_I, _IComparable<_L_ICharset>, _IBox<Charset>
{
    String name();

    String displayName();

    boolean canEncode();
}
