package nut.java.portable.lib.common.util.atomic;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core._Enum;

/**
 * The bound that a counting atomic value does not pass when it goes down.
 */
public class Limit extends _Enum {

    public static final Limit MINUS_ONE = new Limit(-1L);

    @Order(1)
    private final long value;

    protected Limit(long value) {
        this.value = value;
    }

    public long value() {
        return this.value;
    }

}
