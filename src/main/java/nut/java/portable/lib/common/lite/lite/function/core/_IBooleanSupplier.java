/*
 * No-argument lambda target that produces a boolean from doProcess.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

@FunctionalInterface
public interface _IBooleanSupplier
{
    boolean doProcess();
}
