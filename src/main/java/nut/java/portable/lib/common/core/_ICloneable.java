/*
 * Serializable library type that declares no clone method or other member.
 */
package nut.java.portable.lib.common.core;

public interface _ICloneable extends _ISerializable {
}
