package nut.java.portable.lib.common.shell.core;

import java.io.File;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.handler._HandlerSystem;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.reflect.Compat;
import nut.java.portable.lib.common.reflect.Field;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.IncompleteCoverage;

/**
 * The standard redirections.
 */
@API
public class StandardRedirect extends _Enum implements _IRedirect {

    /**
     * The source is set to this {@code StandardRedirect} as the same source
     * of the subprocess. This causes the process to get data from the
     * current Java virtual machine.
     */
    public static final StandardRedirect INHERIT;

    /**
     * The destination is set to the null device. The operating system's null device
     * is like /dev/null under UNIX based or NUL under Windows. This discards all
     * the output of the object.
     */
    public static final StandardRedirect DISCARD;

    static {
        INHERIT = new StandardRedirect(java.lang.ProcessBuilder.Redirect.INHERIT);
        // The DISCARD field is looked up reflectively, so this class still loads on a JVM without
        // it. If the field is absent, discardCompat1 supplies the redirect instead.
        DISCARD = new StandardRedirect(
                //@formatter:off
                (java.lang.ProcessBuilder.Redirect) Compat.builder()
                        .addCompat(
                                Clazz.Compat.forClass(java.lang.ProcessBuilder.Redirect.class)
                                .addCompat(Field.Compat.forName("DISCARD")))
                        .addCompat(Compat.supplier(StandardRedirect::discardCompat1))
                        .evaluate());
                //@formatter:on
    }

    /**
     * The internal redirect.
     */
    @Order(1)
    private final java.lang.ProcessBuilder.Redirect internalRedirect;

    /**
     * Constructs a new standard redirect.
     * @param internalRedirect The internal redirect.
     */
    protected StandardRedirect(java.lang.ProcessBuilder.Redirect internalRedirect) {
        // Null is rejected here, so unbox() never returns null.
        this.internalRedirect = _HandlerObject.requireNonNull(internalRedirect);
    }

    /**
     * Get the value of the discard implementation when {@code Redirect.DISCARD} is not available.
     * @return the redirection to the null device.
     */
    @IncompleteCoverage
    public static java.lang.ProcessBuilder.Redirect discardCompat1() {
        // Selects the platform null device by file name: NUL when the OS name contains "win",
        // /dev/null otherwise.
        return java.lang.ProcessBuilder.Redirect.to(new File(_HandlerString.contains(_HandlerSystem.osName(), "win") ?
                "NUL" :
                "/dev/null"));
    }

    @Override
    public java.lang.ProcessBuilder.Redirect unbox() {
        return internalRedirect;
    }

    @Override
    public boolean isPiped() {
        // Both constants hand the stream to the operating system. start() therefore submits no
        // transfer task for them, and the matching future stays null.
        return false;
    }

}
