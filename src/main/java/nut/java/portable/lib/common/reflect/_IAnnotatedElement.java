/*
 * Adds annotation queries to any box around a java.lang.reflect.AnnotatedElement, so implementors
 * only need to supply unbox(). Each default method unboxes the element and turns the Clazz
 * argument into a Class. It then calls the matching reflection method and wraps the result in an
 * Optional, a Stream or an AnnotationStream.
 */
package nut.java.portable.lib.common.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

@API
public interface _IAnnotatedElement<T extends AnnotatedElement> extends _I, _IBox<T>
{
    default <B extends Annotation> boolean isAnnotationPresent(Clazz<B> annotationClass)
    {
        // The annotation Clazz is null-checked by the handler before its Class is extracted, so a
        // null argument never reaches reflection.
        return unbox()
            .isAnnotationPresent(_HandlerObject.requireNonNull(annotationClass).unbox());
    }
    
    default <B extends Annotation> B annotation(Clazz<B> annotationClass)
    {
        return unbox()
            .getAnnotation(_HandlerObject.requireNonNull(annotationClass).unbox());
    }
    
    default <B extends Annotation> Optional<B> findAnnotation(Clazz<B> annotationClass)
    {
        // getAnnotation returns null when the annotation is absent, and ofNullable turns that into
        // an empty Optional.
        return Optional.ofNullable(annotation(annotationClass));
    }
    
    default <B extends Annotation> Stream<B> findAnnotationsByType(Clazz<B> annotationClass)
    {
        // Repeatable annotations are looked through, and when none match, the reflection call
        // returns an empty array, which yields an empty stream rather than null.
        return Stream.of(unbox()
            .getAnnotationsByType(_HandlerObject.requireNonNull(annotationClass).unbox()));
    }
    
    default <B extends Annotation> Stream<B> findDeclaredAnnotationsByType(Clazz<B> annotationClass)
    {
        return Stream.of(unbox()
            .getDeclaredAnnotationsByType(_HandlerObject.requireNonNull(annotationClass).unbox()));
    }
    
    /**
     * Declared lookups ignore inherited annotations, so they can be absent here while annotation()
     * finds them.
     */
    default <B extends Annotation> B declaredAnnotation(Clazz<B> annotationClass)
    {
        return unbox()
            .getDeclaredAnnotation(_HandlerObject.requireNonNull(annotationClass).unbox());
    }
    
    default <B extends Annotation> Optional<B> findDeclaredAnnotation(Clazz<B> annotationClass)
    {
        return Optional.ofNullable(declaredAnnotation(annotationClass));
    }
    
    /**
     * Unlike declaredAnnotations, this includes annotations inherited from superclasses.
     */
    default AnnotationStream<Annotation> annotations()
    {
        return Stream
            .of(unbox().getAnnotations())
            .box(AnnotationStream::new);
    }
    
    default AnnotationStream<Annotation> declaredAnnotations()
    {
        return Stream.of(unbox()
            .getDeclaredAnnotations()).box(AnnotationStream::new);
    }
}
