/*
 * Packs a reference count and an initialized flag into one long, with static bit helpers for that
 * layout and small shared utilities. The low 31 bits hold the count and bit 63 holds the flag.
 * Instance methods replace the data field through the matching static helpers. Static
 * initialization builds the instance factory reflectively, and the exception factory is fetched
 * from it on each throw.
 */
package nut.java.portable.lib.common.lite.lite.core;

import nut.java.portable.lib.common.lite.lite.exception.NutNotInitableException;
import nut.java.portable.lib.common.lite.lite.exception.NutOverflowException;
import nut.java.portable.reflect.common.APIClass;

@APIClass
public class _Odd implements _L_L_I
{
    /**
     * number of bits used for the refcnt => max 2.147.483.647 (int::MAX)
     */
    public static final int MAX_REF_CNT_BITS = 31;
    public static final long DATA = 1L;

    private static final _L_L_IExceptionInstanceFactory<?> exceptionInstanceFactory =
            name -> Class.forName(name)
                    .getConstructor()
                    .newInstance();

    /**
     * Needs exceptionInstanceFactory assigned first, which holds because static fields initialize
     * in source order; a failure here makes loading _Odd fail.
     */
    private static final _L_L_IInstanceFactory instanceFactory = cast(exceptionInstanceFactory
            .exec("nut.java.portable.lib.common.reflect._ConcreteClazzFactory"));

    private long data = DATA;

    public static boolean inited(long data)
    {
        // Bit 63 is the sign bit, so the flag is set exactly when data is negative.
        return ((data & (1L << 63)) != 0L);
    }

    public static long inited(long data, boolean b)
    {
        // Clears bit 63, then ORs in the flag with all other bits kept; inited(5L, true) gives
        // Long.MIN_VALUE | 5.
        return (data & ~(1L << 63)) | (b ? 1L : 0L) << 63;
    }

    @Override
    public <T> T init()
    {
        throw exceptionFactory().<NutNotInitableException>newInstance(NutNotInitableException::new);
    }

    @Override
    public boolean inited()
    {
        return inited(data);
    }

    public static _L_L_IInstanceFactory instanceFactory()
    {
        return instanceFactory;
    }

    public static _L_L_IExceptionInstanceFactory<?> exceptionInstanceFactory()
    {
        return exceptionInstanceFactory;
    }

    public static _L_L_IExceptionFactory exceptionFactory()
    {
        return instanceFactory().sharedInstance(_L_L_IExceptionFactory.class);
    }

    public static long fillBits(int n)
    {
        if (n > 64)
            throw exceptionFactory().<NutOverflowException>newInstance(NutOverflowException::new);
        // Any n below 64, negative included, yields Integer.MAX_VALUE, the 31-bit mask the count
        // helpers use; 64 yields all ones.
        return (n == 64) ? -1L : Integer.MAX_VALUE;
    }

    public static int refcnt(long data)
    {
        return (int) (data & fillBits(MAX_REF_CNT_BITS));
    }

    public static long addrefcnt(long data)
    {
        int refcnt;
        // At 2147483647 the next increment would spill past the 31 count bits, so it throws
        // instead of returning.
        if (((refcnt = (int) (data & fillBits(MAX_REF_CNT_BITS))) == fillBits(MAX_REF_CNT_BITS)))
            throw exceptionFactory().<NutOverflowException>newOptionInstance(NutOverflowException::new, "data");
        // Keeps bits 31 to 63, the flag included, and writes back the count plus one; flag set
        // with count 5 becomes flag set with count 6.
        return (data & ~fillBits(MAX_REF_CNT_BITS)) | (refcnt + 1);
    }

    public static long subrefcnt(long data)
    {
        int refcnt = (int) (data & fillBits(MAX_REF_CNT_BITS));
        // A zero count throws rather than wrapping below zero.
        if (refcnt == 0)
            throw exceptionFactory().<NutOverflowException>newOptionInstance(NutOverflowException::new, "data");
        return (data & ~fillBits(MAX_REF_CNT_BITS)) | (refcnt - 1);
    }

    public static String buildStringClassIdentifier(Object o)
    {
        // An ArrayList whose hashCode is 255 gives java.util.ArrayList@ff; null input gives null.
        return (o != null) ? o.getClass().getCanonicalName() + "@" + Integer.toHexString(o.hashCode()) : null;
    }

    public static String buildPrefix(String s)
    {
        return ((s != null) && !s.isEmpty()) ? (s + " ==> ") : "";
    }

    public static void idle(Object... args)
    { }

    public static void idle()
    { }

    public static <T> T touch(T t)
    { return t; }

    public static <T> T touch()
    { return null; }

    /**
     * Unchecked cast; through erasure, a wrong type throws ClassCastException where the caller
     * uses the result, not here.
     */
    public static <T> T cast(Object o)
    { return (T) o; }

    @Override
    public int refcnt()
    {
        return refcnt(data);
    }

    @Override
    public void addrefcnt()
    {
        // If the static helper throws on overflow, data is not reassigned, so the count stays as
        // it was.
        data = addrefcnt(data);
    }

    @Override
    public void subrefcnt()
    {
        data = subrefcnt(data);
    }

}
