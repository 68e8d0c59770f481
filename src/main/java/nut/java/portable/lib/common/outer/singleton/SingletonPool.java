/*
 * Builds one set of singleton objects and drives their registration. register scans the class
 * pool, creates each annotated singleton through its static instance method, adds it to this set
 * and registers it if it is registerable. This pool and libraries are never registered from here.
 * unregister undoes this for the same members and empties the set, so the two calls are meant to
 * alternate.
 */
package nut.java.portable.lib.common.outer.singleton;

import nut.java.portable.lib.common.core._IRegisterAble;
import nut.java.portable.lib.common.function.FunctionBuilder;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.library._ILibrary;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.reflect.Method;
import nut.java.portable.lib.common.reflect._IAccessibleObject;
import nut.java.portable.lib.common.util.collection.core.HashSet;
import nut.java.portable.reflect.common.Singleton;

@Singleton
public class SingletonPool extends HashSet<Object> implements _IRegisterAble {
    private static SingletonPool instance;

    /**
     * The first call creates the pool; every later call returns that same object.
     */
    public static SingletonPool instance() {
        if (instance == null) {
            instance = new SingletonPool();
        }
        return instance;
    }

    private SingletonPool() {
        // Set membership uses classEquals and classHashCode rather than the elements' own equals
        // and hashCode.
        super(_L_HandlerObject::classEquals, _L_HandlerObject::classHashCode);
    }

    @Override
    public void register() {
        // Snapshot refresh of the overflow pool stays off while the singletons are created; it is
        // forced once after the scan and then turned back on.
        Clazz.overflowPool().disableSnapshotRefresh();
        // Each Nut class whose Singleton annotation is not marked exclude has its instance method
        // made accessible and invoked with no receiver. Every result joins this set. Only
        // registerable results that are neither this pool nor a library are registered, so a scan
        // that yields this pool does not register it again.
        Clazz.pool().valuesStream()
                .filterNutCanonicalName()
                .filter(clazz -> clazz.findAnnotation(Clazz.of(Singleton.class))
                        .filterNot(Singleton::exclude)
                        .isPresent())
                .map(clazz -> clazz.method("instance"))
                .box(Method.MethodStream::new)
                .map(_IAccessibleObject::enableAccess)
                .map(method -> method.invoke((Object) null))
                .map(FunctionBuilder.consumerIdentity(this::add))
                .filterNot(PredicateBuilder.equalTo(this))
                .filterNot(Clazz.of(_ILibrary.class)::isInstance)
                .filterInstanceCast(Clazz.of(_IRegisterAble.class))
                .forEachNut(_IRegisterAble::register);
        Clazz.overflowPool().forceSnapshotRefresh();
        Clazz.overflowPool().enableSnapshotRefresh();
    }

    @Override
    public void unregister() {
        stream()
                .filterNot(PredicateBuilder.equalTo(this))
                .filterNot(Clazz.of(_ILibrary.class)::isInstance)
                .filterInstanceCast(Clazz.of(_IRegisterAble.class))
                .forEachNut(_IRegisterAble::unregister);
        // Clearing lets a later register start from an empty set.
        clear();
    }

}
