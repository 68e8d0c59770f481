/*
 * Library type that is also java.io.Serializable, so implementations can use Java serialization.
 */
package nut.java.portable.lib.common.core;

import java.io.Serializable;

public interface _ISerializable extends _I, Serializable {
}
