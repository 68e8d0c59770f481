/*
 * Offers the four JDK formatting styles as shared constants, each wrapping its JDK value. The
 * `ofLocalized*` factories of DateTimeFormatter unbox them to choose the localized layout.
 */
package nut.java.portable.lib.common.time;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;

@API
public class FormatStyle extends _Enum implements _IBox<java.time.format.FormatStyle> {

    public static final FormatStyle FULL = new FormatStyle(java.time.format.FormatStyle.FULL);

    public static final FormatStyle LONG = new FormatStyle(java.time.format.FormatStyle.LONG);

    public static final FormatStyle MEDIUM = new FormatStyle(java.time.format.FormatStyle.MEDIUM);

    public static final FormatStyle SHORT = new FormatStyle(java.time.format.FormatStyle.SHORT);

    @Order (1)
    private final java.time.format.FormatStyle internalFormatStyle;

    /**
     * The constructor is protected, so outside code obtains instances from the four constants or
     * from subclasses; a null JDK style is refused through `requireNonNull`.
     */
    protected FormatStyle(java.time.format.FormatStyle internalFormatStyle) {
        this.internalFormatStyle = _HandlerObject.requireNonNull(internalFormatStyle);
    }

    @Override
    public java.time.format.FormatStyle unbox() {
        return internalFormatStyle;
    }
}
