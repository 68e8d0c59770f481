package nut.java.portable.lib.common.util.collector;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.reflect.common.API;

/**
 * Properties of an {@link _ICollector}, as those of {@link java.util.stream.Collector.Characteristics}.
 */
@API
public class Characteristics extends _Enum {
    public static final Characteristics
    CONCURRENT = new Characteristics(),
    UNORDERED = new Characteristics(),
    IDENTITY_FINISH = new Characteristics();

    protected Characteristics() {
    }
}
