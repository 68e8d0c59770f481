/*
 * Joins the core factory type with the lite thread factory type and adds no members.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.core._IFactory;
import nut.java.portable.lib.common.lite.thread._L_INutThreadFactory;

public interface _INutThreadFactory extends _IFactory, _L_INutThreadFactory {
}
