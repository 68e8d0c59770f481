/*
 * Wraps a reflective constructor together with its list of parameter wrappers, and turns checked
 * reflection failures into the library's own unchecked exceptions. Nested types add a stream of
 * constructors, a Compat step that finds a constructor by parameter signature on the context's
 * class and invokes it, and comparator builders for ranking constructors. Equality and hashing
 * depend only on the wrapped reflective constructor.
 */
package nut.java.portable.lib.common.reflect;

import java.lang.reflect.InvocationTargetException;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerBoolean;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutException;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalAccessException;
import nut.java.portable.lib.common.lite.lite.exception.NutInstantiationException;
import nut.java.portable.lib.common.lite.lite.exception.NutInvocationTargetException;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

/**
 * Wrapper for {@link java.lang.reflect.Constructor}
 *
 * @param <T> type of object constructed
 */
@API
public class Constructor<T> extends _Object implements _IExecutable<java.lang.reflect.Constructor<?>, Constructor<?>> {
  
  public static class NutConstructorException extends NutException {
    
    public NutConstructorException(final String message, final Throwable cause) {
      super(message, cause);
    }
  }
  
  public static class ConstructorStream
                      extends ExecutableStream<java.lang.reflect.Constructor<?>, Constructor<?>, ConstructorStream> {
    
    public ConstructorStream(final Stream<Constructor<?>> internalStream) {
      super(internalStream);
    }
    
    /**
     * Rewraps derived inner streams so that chained operations keep the ConstructorStream type.
     */
    @Override
    protected ConstructorStream newBox(final Stream<Constructor<?>> internalStream) {
      return new ConstructorStream(internalStream);
    }
  }
  
  /**
   * Compat step that finds the constructor matching parameterClasses during context preparation
   * and calls it with the stored arguments during evaluation; if evaluation fails, the base class
   * falls back to any added sub-compats.
   */
  public static class Compat extends nut.java.portable.lib.common.reflect.Compat {
    
    /**
     * These are the arguments used at evaluation, and null means no arguments. The field is
     * mutable, so the same Compat can be evaluated again with other values.
     */
    private _IList<Object> parameters;
    /**
     * Signature used to locate the constructor; it is fixed when the object is created.
     */
    private final _IList<Class<?>> parameterClasses;
    
    public _IList<Object> getParameters() {
      return parameters;
    }
    
    /**
     * The list is stored as given rather than copied, so later changes to it affect the next
     * evaluation.
     */
    public Compat setParameters(final _IList<Object> parameters) {
      this.parameters = parameters;
      return this;
    }
    
    public Compat setParameters(final Object... parameters) {
      return setParameters(_HandlerCollection.arrayListOf(parameters));
    }
    
    protected Compat(final _IList<Class<?>> parameterClasses) {
      this.parameterClasses = parameterClasses;
    }
    
    /**
     * Example: forSignature(String.class, int.class) targets a constructor declared with a String
     * parameter followed by an int parameter.
     */
    public static Compat forSignature(final Class<?>... parameterClasses) {
      return forSignature(_HandlerCollection.arrayListOf(parameterClasses));
    }
    
    public static Compat forSignature(final _IList<Class<?>> parameterClasses) {
      return new Compat(parameterClasses);
    }
    
    @Override
    public <T> nut.java.portable.lib.common.reflect.Compat.Context<T> prepareContext(
    final nut.java.portable.lib.common.reflect.Compat.Context<T> context) {
      // The context must already hold a class; otherwise clazz() is null and this line throws.
      // Because evaluate calls prepareContext outside its try block, a failed lookup here
      // propagates directly and skips the sub-compat fallback.
      return context.withConstructor(context.clazz().constructor(Clazz.asArray(
      parameterClasses.toArray(Class[]::new))));
    }
    
    @Override
    public <T> T evaluateInternal(final nut.java.portable.lib.common.reflect.Compat.Context<T> context) {
      // With parameters null, the constructor gets an empty array; with the list ["a", 1], it gets
      // those two values in that order. A wrong count or type raises an exception, which evaluate
      // catches so it can try the sub-compats.
      return _HandlerObject.cast(
        context.constructor().newInstance(parameters == null ? new Object[0] : parameters.toArray(Object[]::new)));
    }
  }
  
  public static class ComparatorBuilder<T>
                      extends nut.java.portable.lib.common.function.ComparatorBuilder<Constructor<T>> {
    
    public ComparatorBuilder(final _IComparator<Constructor<T>> internalComparator) {
      super(internalComparator);
    }
    
    public static <T> ComparatorBuilder<T> zeroParameters() {
      // The sort key is whether the constructor takes no parameters, and reverseCompare is applied
      // to that boolean key.
      return new ComparatorBuilder<>(reverseCompare(constructor -> constructor.parameterCount()==0));
    }
    
    public static <T> ComparatorBuilder<T> publicModifiers() {
      // Only the public flag of each constructor's modifiers is compared, with false ordered
      // before true by the boolean comparison; reverseCompare is then applied.
      return new ComparatorBuilder<>(reverseCompare(
      _IExecutable::modifiers, (o1, o2) -> _HandlerBoolean.compare(o1.isPublic(), o2.isPublic())));
    }
    
    public static <T> ComparatorBuilder<T> minParameters() {
      // The sort key is the parameter count alone.
      return new ComparatorBuilder<>(compare(_IExecutable::parameterCount));
    }
  }
  
  private final java.lang.reflect.Constructor<T> internalConstructor;
  /**
   * Parameter wrappers built once at construction; a caller may pass them in instead of having
   * them derived from the reflective constructor.
   */
  private final _IList<Parameter> parameters;
  
  public Constructor(final java.lang.reflect.Constructor<T> internalConstructor) {
    // Wraps each reflective parameter in declaration order to build the default list.
    this(internalConstructor, Stream
    .of(internalConstructor.getParameters()).map(Parameter::new).collect(Collectors.toList()));
  }
  
  public Constructor(final java.lang.reflect.Constructor<T> internalConstructor,
                     final _IList<Parameter> parameters) {
    // A null constructor is rejected up front, but the parameter list is stored without a null
    // check.
    this.internalConstructor = _HandlerObject.requireNonNull(internalConstructor);
    this.parameters = parameters;
  }
  
  /**
   * The three checked reflection failures are rethrown as library exceptions that keep the
   * original as the cause. Other runtime errors, such as an IllegalArgumentException from
   * mismatched arguments, pass through unchanged.
   */
  public T newInstance(final Object... args) {
    try {
      return internalConstructor.newInstance(args);
    } catch (final InstantiationException e) {
      throw _HandlerException.newInstance(NutInstantiationException::new, e,
                                                                      new Object[0]);
    } catch (final IllegalAccessException e) {
      throw _HandlerException.newInstance(NutIllegalAccessException::new, e,
                                                                      new Object[0]);
    } catch (final InvocationTargetException e) {
      throw _HandlerException.newInstance(NutInvocationTargetException::new, e,
                                                                         new Object[0]);
    }
  }
  
  @Override
  public java.lang.reflect.Constructor<T> unbox() {
    return internalConstructor;
  }
  
  @Override
  public String canonicalName() {
    // Example: a constructor declared in a class whose canonical name is a.b.C gives a.b.C.<init>.
    return Clazz.fromDeclaringClass(this).canonicalName()+".<init>";
  }
  
  @Override
  public Constructor<T> box() {
    return this;
  }
  
  @Override
  public Parameter.ParameterStream parameters() {
    // The stream is built from the stored list, not from a new reflective query.
    return computeParameters(parameters);
  }
  
  @Override
  public String toString() {
    return internalConstructor.toString();
  }
  
  @Override
  public boolean equals(final Object o) {
    // True when o is this same instance, or when it passes filterEqualsCast against this object's
    // clazz and wraps an equal reflective constructor; parameter lists are ignored.
    return this==o
           || Optional.ofNullable(o)
             .filterEqualsCast(getClazz())
             .filter(other -> _HandlerObject.equals(internalConstructor, ((Constructor<?>) other).internalConstructor))
             .isPresent();
  }
  
  @Override
  public int hashCode() {
    // Hashes only the wrapped constructor, which keeps this consistent with equals.
    return _HandlerObject.hash(internalConstructor);
  }
}
