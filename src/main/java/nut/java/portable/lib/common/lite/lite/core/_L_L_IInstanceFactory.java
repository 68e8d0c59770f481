/*
 * Declares a class-keyed instance factory with new, default and shared lookups. The shared lookups
 * can be narrowed by a string identifier and a createIfNotExists flag.
 */
package nut.java.portable.lib.common.lite.lite.core;

import nut.java.portable.reflect.common.AccessPoint;

public interface _L_L_IInstanceFactory extends _L_L_I
{
    @AccessPoint
    <T> T newInstance(Class<T> clazz);

    @AccessPoint
    <T> T defaultInstance(Class<T> clazz);

    @AccessPoint
    <T> T sharedInstance(Class<T> clazz);

    @AccessPoint
    <T> T sharedInstance(Class<T> clazz, boolean createIfNotExists);

    @AccessPoint
    <T> T sharedInstance(Class<T> clazz, String identifier);

    @AccessPoint
    <T> T sharedInstance(Class<T> clazz, String identifier, boolean createIfNotExists);
}
