/*
 * Defines enum-style source set constants, each pairing a number with a path fragment, plus string
 * comparators that group strings by whether they contain the test fragment. Within a group, the
 * comparators fall back to natural string order.
 */
package nut.java.portable.lib.common.reflect;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;

public class SourceSetType extends _Enum
{
    public static class ComparatorBuilder<T> extends nut.java.portable.lib.common.function.ComparatorBuilder<T>
    {
        public ComparatorBuilder(_IComparator<T> internalComparator)
        {
            super(internalComparator);
        }
        
        /**
         * Strings containing TEST.path() sort before all others, and ties within a group use
         * compareTo. For example, "a/test/x" against "a/main/y" returns -1, while two test paths
         * compare alphabetically.
         */
        public static ComparatorBuilder<String> testsFirst()
        {
            return new ComparatorBuilder<>((t1, t2) -> {
                if (t1.contains(TEST.path())) {
                    return t2.contains(TEST.path()) ? t1.compareTo(t2) : -1;
                }
                if (t2.contains(TEST.path())) {
                    return 1;
                }
                return t1.compareTo(t2);
            });
        }
        
        /**
         * This mirrors testsFirst with the signs swapped, so "a/test/x" against "a/main/y" returns
         * 1 and test paths end up after every non-test path.
         */
        public static ComparatorBuilder<String> testsLast()
        {
            return new ComparatorBuilder<>((t1, t2) -> {
                if (t1.contains(TEST.path())) {
                    return t2.contains(TEST.path()) ? t1.compareTo(t2) : 1;
                }
                if (t2.contains(TEST.path())) {
                    return -1;
                }
                return t1.compareTo(t2);
            });
        }
    }
    
    /**
     * DUMMY carries a null path, so path() returns null for it, unlike MAIN and TEST.
     */
    public static final SourceSetType DUMMY = new SourceSetType(0, null);
    public static final SourceSetType MAIN = new SourceSetType(1, "/main/");
    public static final SourceSetType TEST = new SourceSetType(2, "/test/");
    
    @Order(1)
    private final int limit;
    @Order(2)
    private final String path;
    
    protected SourceSetType(int limit, String path)
    {
        this.limit = limit;
        this.path = path;
    }
    
    public int limit()
    {
        return limit;
    }
    
    public String path()
    {
        return path;
    }
}
