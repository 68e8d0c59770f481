/*
 * Interface with no members, so it adds only a type that other types can implement.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

public interface _IFunctional
{
}
