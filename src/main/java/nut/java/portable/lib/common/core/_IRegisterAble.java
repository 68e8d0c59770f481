/*
 * Declares a register step and its reverse, unregister, neither taking arguments.
 */
package nut.java.portable.lib.common.core;

public interface _IRegisterAble extends _I {

    void register();

    void unregister();

}
