/*
 * Checks the reflection wrapper Clazz. Lookup by class or by name returns the same object, and
 * fields and methods are found by name, then read or invoked. Annotations are found, and missing
 * names throw library exceptions. Shared instances can be registered only while the library state
 * is MUTABLE. Library types found by name resolve their shared instance or service, and a compat
 * chain tries a method and falls back to a constructor.
 */
package nut.java.portable.lib.common.reflect;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.admin.JavaPortableLibCommonLibrary;
import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.lite.lite.exception.NutClassNotFoundException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchFieldException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchMethodException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.outer.util.collection.CollectionClazzService;
import nut.java.portable.lib.common.random.core._IRandomFactory;
import nut.java.portable.lib.common.random.handler._HandlerRandom;
import nut.java.portable.reflect.common.Library;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ClazzTest extends LibraryTest {

    /**
     * Empty nested type, used only as the class under which a shared instance is registered.
     */
    static class Greeter {
    }

    @Test
    void classesFieldsMethodsAndAnnotationsAreFound() {
        // assertSame shows that of and forName return the very same object for one class.
        assertSame(Clazz.of(Integer.class), Clazz.forName("java.lang.Integer"));
        assertEquals(0, Clazz.of(int.class).defaultValue());
        // Passing null to get reads a static field.
        assertEquals(Integer.MAX_VALUE, Clazz.of(Integer.class).field("MAX_VALUE").get(null));
        // invoke takes the target as its first argument and returns the boxed result.
        assertEquals(3, Clazz.of(String.class).method("length").invoke("abc"));
        assertTrue(Clazz.of(JavaPortableLibCommonLibrary.class).findAnnotation(Clazz.of(Library.class)).isPresent());
    }

    @Test
    void missingClassesFieldsAndMethodsThrowNutExceptions() {
        assertThrows(NutClassNotFoundException.class, () -> Clazz.forName("x.Nope"));
        assertThrows(NutNoSuchFieldException.class, () -> Clazz.of(Integer.class).field("nope"));
        assertThrows(NutNoSuchMethodException.class, () -> Clazz.of(String.class).method("nope"));
    }

    @Test
    void aSharedInstanceRegisteredUnderAKeyIsFoundAgain() {
        final Greeter greeter = new Greeter();
        // Registration fails while the library is immutable.
        assertThrows(NutUnsupportedOperationException.class, () -> Clazz.ofInstance("hello", Greeter.class, greeter));
        // The state is MUTABLE only around the registration and restored to IMMUTABLE in finally,
        // so other tests see an immutable library.
        JavaPortableLibCommonLibrary.instance().setState(State.MUTABLE);
        try {
            Clazz.ofInstance("hello", Greeter.class, greeter);
        } finally {
            JavaPortableLibCommonLibrary.instance().setState(State.IMMUTABLE);
        }
        // Lookup by the registered key returns the exact instance, while an unregistered key gives
        // null.
        assertSame(greeter, Clazz.of(Greeter.class).sharedInstance("hello"));
        assertNull(Clazz.of(Greeter.class).sharedInstance("other"));
    }

    @Test
    void aLibraryClassFoundByNameResolvesItsSharedService() {
        // The interface's name resolves to the same factory object that the random handler
        // returns.
        assertSame(_HandlerRandom.factory(), Clazz.forName(_IRandomFactory.class.getName()).sharedInstance());
        assertInstanceOf(CollectionClazzService.class, Clazz.forName("nut.java.portable.lib.common.util.collection.core._ICollection").sharedService());
    }

    @Test
    void aCompatChainEvaluatesAMethodWithoutParametersOrFallsBackToTheSameClassesConstructor() {
        // setObject supplies abc as the target, so length evaluates to 3.
        assertEquals(3, Clazz.Compat.forName("java.lang.String").addCompat(Method.Compat.forSignature("length").setObject("abc")).<Integer>evaluate());
        // Without a target object, evaluation falls back to String's no-argument constructor,
        // which yields the empty string.
        assertEquals("", Clazz.Compat.forName("java.lang.String").addCompat(Method.Compat.forSignature("length").addCompat(Constructor.Compat.forSignature())).evaluate());
    }
}
