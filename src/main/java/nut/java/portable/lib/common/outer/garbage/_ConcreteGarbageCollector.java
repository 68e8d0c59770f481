/*
 * Defers freeing of reference-counted objects and later terminates groups that hold only each
 * other. free drops one count and records the object under the set's lock. freeGarbage, under the
 * same lock, follows each recorded object's instance fields by reflection and terminates the whole
 * group when nothing outside it holds a reference.
 */
package nut.java.portable.lib.common.outer.garbage;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.garbage.core._IGarbageCollector;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.core._L_L_I;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerLong;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.reflect.Modifier;
import nut.java.portable.lib.common.reflect._IAccessibleObject;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.entry.core.Entry;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.reflect.common.IncompleteCoverage;

/**
 * <h3>Default garbage collector implements</h3>
 * This class uses identity memory set = same object in memory only once.
 *
 */
public class _ConcreteGarbageCollector
        extends _Object
        implements _IGarbageCollector {

    /**
     * Identity set, so equal but distinct objects are tracked separately.
     */
    private final _ISet<_L_L_I> elements = _HandlerCollection.factory().hashSetOfIdentity();

    @Override
    public <T extends _L_L_I> boolean free(T object) {
        if (object != null) {
            // The object is recorded even when its count is above zero, so a cycle can be found
            // later; the result only says whether this call reached zero.
            object.subrefcnt();
            try (NutLock ignored = this.elements.lock()) {
                this.elements.add(object);
            }
            return object.refcnt() == 0;
        }
        return false;
    }

    @Override
    public boolean freeGarbage() {
        try (NutLock ignored = this.elements.lock()) {
            return this.freeGarbageDirect(this.elements);
        }
    }

    @IncompleteCoverage
    protected boolean freeGarbageDirect(_ISet<_L_L_I> elements) {
        _ISet<_L_L_I> freeElements = _HandlerCollection.factory().hashSetOfIdentity();
        for (_L_L_I element : elements) {
            if (freeElements.contains(element)) {
                continue;
            }
            // Seeded with 1 for the start element, so a field pointing back at it is counted
            // without exploring it twice.
            _IMap<_L_L_I, Long> elementsToCount = _HandlerMap.factory().hashMapOfIdentity(_HandlerArray.as(Entry.of(element, 1L)));
            // Elements whose fields reach no other object, or whose group is held from outside,
            // stay recorded.
            if (this.collectGarbage(element, elementsToCount) <= 0 || !this.canFree(element, elementsToCount)) {
                continue;
            }
            freeElements.addAll(elementsToCount.keySet());
        }
        freeElements.forEachNut(_L_L_I::term);
        return elements.removeAll(freeElements);
    }

    protected long collectGarbage(_L_L_I object, _IMap<_L_L_I, Long> elementsToCount) {
        // Counts references to each object across the graph. It recurses only the first time an
        // object is met, so the sum is the number of distinct objects reached besides the start.
        return Clazz.from(object)
                .allFields()
                .filterModifiers(PredicateBuilder.not(Modifier::isStatic))
                .map(_IAccessibleObject::enableAccess)
                .map(field -> field.get(object))
                .filterNonNull()
                .filterInstanceCast(Clazz.of(_L_L_I.class))
                .filter(referenced ->
                        elementsToCount.merge(referenced, 1L, _L_HandlerLong::add) == 1L)
                .collect(Collectors.summingLong(referenced -> 1 + this.collectGarbage(referenced, elementsToCount)));
    }

    /**
     * Example: A and B refer to each other and A was freed down to count 1. The map holds A=2
     * (seed plus B's field) and B=1; 1 equals 2-1 and 1 equals 1, so both may be freed.
     */
    protected boolean canFree(_L_L_I object, _IMap<_L_L_I, Long> elementsToCount) {
        return elementsToCount.entrySet()
                .stream()
                .allMatch(entry -> entry.key()
                                           .refcnt() ==
                                           entry.getValue() - (_HandlerObject.equals(entry.key(), object) ? 1 : 0));
    }
}
