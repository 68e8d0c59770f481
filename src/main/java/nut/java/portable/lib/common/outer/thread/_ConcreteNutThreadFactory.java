/*
 * Default-marked thread factory with an empty body, so all of its behavior comes from
 * _INutThreadFactory's default methods.
 */
package nut.java.portable.lib.common.outer.thread;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.thread.core._INutThreadFactory;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteNutThreadFactory extends _Object implements _INutThreadFactory {
}
