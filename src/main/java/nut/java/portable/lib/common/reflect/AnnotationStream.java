/*
 * Typed stream over annotations that adds filtering by annotation type; newBox rewraps derived
 * inner streams so that chained results keep the AnnotationStream type.
 */
package nut.java.portable.lib.common.reflect;

import java.lang.annotation.Annotation;

import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.util.stream.BoxStream;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

/**
 * Stream of {@link java.lang.annotation.Annotation}s
 *
 * @param <T> annotation type
 */
@API
public class AnnotationStream<T extends Annotation> extends BoxStream<T, AnnotationStream<T>> {
  
  public AnnotationStream(final Stream<T> internalStream) {
    super(internalStream);
  }
  
  public AnnotationStream<T> filterAnnotationType(final _IPredicate<Clazz<?>> predicate) {
    // Maps each annotation to its annotationType() class and wraps that class in a Clazz, so the
    // predicate sees the annotation's interface rather than a proxy class; elements are kept only
    // when the predicate accepts.
    return filter(PredicateBuilder.test(Annotation::annotationType, clazz -> predicate.test(Clazz.of(clazz))));
  }
  
  @Override protected AnnotationStream<T> newBox(final Stream<T> internalStream) {
    return new AnnotationStream<>(internalStream);
  }
}
