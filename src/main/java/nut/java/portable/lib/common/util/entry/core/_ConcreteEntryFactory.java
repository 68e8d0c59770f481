/*
 * Default _IEntryFactory implementation; it adds no members or state, so all behavior comes from
 * the interface.
 */
package nut.java.portable.lib.common.util.entry.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteEntryFactory extends _Object implements _IEntryFactory {

    public _ConcreteEntryFactory() {
    }

}
