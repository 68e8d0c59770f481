/*
 * Declares an integer level with getter and setter, a shared-level flag, and access points for the
 * concrete level and a per-level triggering test.
 */
package nut.java.portable.lib.common.lite.io.core;

import nut.java.portable.lib.common.lite.core._L_I;
import nut.java.portable.reflect.common.AccessPoint;

public interface _L_ILevelOut extends _L_I
{
    int getLevel();

    void setLevel(int level);

    boolean isLevelShared();

    @AccessPoint
    int concreteLevel();

    @AccessPoint
    boolean isTriggeringLevel(int level);
}
