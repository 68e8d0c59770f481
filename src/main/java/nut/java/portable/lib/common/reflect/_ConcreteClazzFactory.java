/*
 * Implements the class factory by forwarding every call to the matching static or instance method
 * of Clazz, keeping no state of its own. Instance creation, default and shared instance lookup,
 * and array constructors are all decided by Clazz.
 */
package nut.java.portable.lib.common.reflect;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteClazzFactory extends _Object implements _IClazzFactory
{
    @Override
    public <T> T newInstance(Class<T> clazz)
    {
        return Clazz.of(clazz).newInstance();
    }
    
    @Override
    public <T> T defaultInstance(Class<T> clazz)
    {
        return Clazz.of(clazz).defaultInstance();
    }
    
    @Override
    public <T> T sharedInstance(Class<T> clazz)
    {
        return Clazz.of(clazz).sharedInstance();
    }
    
    /**
     * The computeIfAbsent flag is passed through unchanged, so what happens when no shared
     * instance exists is decided by Clazz.
     */
    @Override
    public <T> T sharedInstance(Class<T> clazz, boolean computeIfAbsent)
    {
        return Clazz.of(clazz).sharedInstance(computeIfAbsent);
    }
    
    @Override
    public <T> T sharedInstance(Class<T> clazz, String key)
    {
        return Clazz.of(clazz).sharedInstance(key);
    }
    
    @Override
    public <T> T sharedInstance(Class<T> clazz, String key, boolean computeIfAbsent)
    {
        return Clazz.of(clazz).sharedInstance(key, computeIfAbsent);
    }
    
    @Override
    public <T> _IIntFunction<T[]> newArrayIntFunction(Class<?> clazz)
    {
        return Clazz.newArrayIntFunction(clazz);
    }
    
    /**
     * Unlike the Class-based overload, this variant derives the element type from an existing
     * array.
     */
    @Override
    public <T> _IIntFunction<T[]> newArrayIntFunction(T[] array)
    {
        return Clazz.newArrayIntFunction(array);
    }
    
    @Override
    public <T> Clazz<T> of(Class<T> clazz)
    {
        return Clazz.of(clazz);
    }
    
    /**
     * This routes to Clazz.from rather than Clazz.of, so the Clazz is derived from the object
     * instead of from a Class literal.
     */
    @Override
    public <T> Clazz<T> of(T object)
    {
        return Clazz.from(object);
    }
    
    @Override
    public <T> Clazz<T> ofGeneric(Class<?> clazz)
    {
        return Clazz.ofGeneric(clazz);
    }
}
