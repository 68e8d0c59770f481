/*
 * Declares a list of stack trace elements that is loaded through apply from a Throwable and whose
 * sublists keep this same trace type.
 */
package nut.java.portable.lib.common.lite.util.trace;

import nut.java.portable.lib.common.lite.util.collection._L_IList;

public
interface _L_INutStackTrace<T extends _L_INutStackTraceElement> extends _L_IList<T> {
    void apply(Throwable e);

    @Override _L_INutStackTrace<T> subList(int from);

    @Override _L_INutStackTrace<T> subList(int from, int to);
}
