package nut.java.portable.lib.common.lite.core;

/**
 * Empty base of the service interfaces, placed under _L_I.
 */
public interface _L_IService extends _L_I {
}
