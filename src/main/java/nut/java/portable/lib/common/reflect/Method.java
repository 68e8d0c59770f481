package nut.java.portable.lib.common.reflect;

import java.lang.reflect.InvocationTargetException;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import nut.java.portable.lib.common.core.Comparators;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalAccessException;
import nut.java.portable.lib.common.lite.lite.exception.NutInvocationTargetException;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

/**
 * class {@link Method}
 *
 * Represents a class method.
 * @see java.lang.reflect.Method
 * @see _IExecutable
 */
@API
public class Method extends _Object implements _IExecutable<java.lang.reflect.Method, Method> {

    /**
     * Methods with exactly this name are dropped from every MethodStream.
     */
    public static final String COVERAGE = "$jacocoInit";

    /**
     * Like FieldStream, every stream derived through newBox passes the COVERAGE name filter again.
     */
    public static class MethodStream extends ExecutableStream<java.lang.reflect.Method, Method, MethodStream> {

        public MethodStream(final Stream<Method> internalStream) {
            super(internalStream.filter(
                PredicateBuilder.not(_IExecutable::name, PredicateBuilder.equalTo(COVERAGE))
            ));
        }

        @Override
        protected MethodStream newBox(final Stream<Method> internalStream) {
            return new MethodStream(internalStream);
        }
    }

    /**
     * Resolves a method by name and parameter classes on the context's class, then invokes it on
     * object with parameters. A null object only works for a static method.
     */
    public static class Compat extends nut.java.portable.lib.common.reflect.Compat {

        @Getter
        @Setter
        @Accessors(chain = true)
        private Object object;

        @Getter
        @Setter
        @Accessors(chain = true)
        private _IList<Object> parameters;

        private final String name;

        private final _IList<Class<?>> parameterClasses;

        protected Compat(final String name, final _IList<Class<?>> parameterClasses) {
            this.name = name;
            this.parameterClasses = parameterClasses;
        }

        public static Compat forSignature(final String name, final Class<?>... parameterClasses) {
            return forSignature(name, _HandlerCollection.arrayListOf(parameterClasses));
        }

        public static Compat forSignature(final String name, final _IList<Class<?>> parameterClasses) {
            return new Compat(name, parameterClasses);
        }

        /**
         * parameterClasses must not be null here. An empty list selects the overload without
         * parameters.
         */
        @Override
        public <T> Context<T> prepareContext(final Context<T> context) {
            return context.withMethod(
                context.clazz().method(
                    name,
                    Clazz.asArray(parameterClasses.toArray(Class[]::new))
                )
            );
        }

        /**
         * Varargs overload of the generated setter. It wraps the arguments in a list, so calling
         * it with no arguments gives an empty list, not null.
         */
        public Compat setParameters(final Object... parameters) {
            return setParameters(_HandlerCollection.arrayListOf(parameters));
        }

        /**
         * A null parameters list is passed as zero arguments. evaluateInternal depends on the
         * method that prepareContext stores in the context.
         */
        @Override
        public <T> T evaluateInternal(final Context<T> context) {
            return _HandlerObject.cast(
                context.method().invoke(
                    object,
                    parameters == null ? new Object[0] : parameters.toArray(Object[]::new)
                )
            );
        }
    }

    public static class ComparatorBuilder<T> extends nut.java.portable.lib.common.function.ComparatorBuilder<T> {

        public ComparatorBuilder(final _IComparator<T> internalComparator) {
            super(internalComparator);
        }

        /**
         * The method is resolved by name only on t1's runtime class each time and is called
         * without arguments on both objects. t2 must therefore also declare or inherit it.
         */
        public static <T, A> ComparatorBuilder<T> compare(final String methodName, final _IComparator<A> comparator) {
            return new ComparatorBuilder<>((t1, t2) -> {
                final Method method = Clazz.from(t1).method(methodName);

                return comparator.compare(
                    _HandlerObject.cast(method.invoke(t1)),
                    _HandlerObject.cast(method.invoke(t2))
                );
            });
        }

        /**
         * Uses natural ordering, so both return values must be mutually comparable.
         */
        public static <T> ComparatorBuilder<T> compare(final String methodName) {
            return compare(methodName, Comparators.fromComparable());
        }
    }

    /**
     * The method instance boxed by this.
     */
    private final java.lang.reflect.Method internalMethod;

    /**
     * The combined return type of this.
     */
    private final CombinedType combinedReturnType;

    /**
     * The parameter list of this.
     */
    private final _IList<Parameter> parameters;

    /**
     * Instantiates a new Method.
     *
     * @param internalMethod the internal method to box.
     * @param returnType     the combined return type.
     * @param parameters     the parameters of the method.
     * @throws NullPointerException if <code>internalMethod</code> is <code>null</code>.
     */
    public Method(
        final java.lang.reflect.Method internalMethod,
        final CombinedType returnType,
        final _IList<Parameter> parameters) {

        this.internalMethod = _HandlerObject.requireNonNull(internalMethod);
        this.combinedReturnType = returnType;
        this.parameters = parameters;
    }

    /**
     * Instantiates a new Method.
     *
     * @param internalMethod the internal method to box.
     * @throws NullPointerException if <code>internalMethod</code> is <code>null</code>.
     */
    public Method(final java.lang.reflect.Method internalMethod) {
        // The return type keeps its generic form, and the parameters are wrapped eagerly, once per
        // Method instance.
        this(
            internalMethod,
            new CombinedType(
                new TypeContainer(internalMethod.getGenericReturnType())
            ),
            Stream.of(internalMethod.getParameters())
                .map(Parameter::new)
                .collect(Collectors.toList())
        );
    }

    /**
     * Extracts the default value of the underlying enclosed method.
     *
     * @return the default value of the underlying enclosed method.
     */
    public Object defaultValue() {
        // Returns null unless the method is an annotation member with a default value.
        return internalMethod.getDefaultValue();
    }

    /**
     * Extracts the default value of the underlying enclosed method.
     *
     * @param clasz {@link Clazz} of <code>T</code> to use to cast the default value.
     * @param <T>   the generic type that corresponds to the clasz to use to cast the extracted object.
     * @return the default value of the underlying enclosed method.
     * @throws NullPointerException if <code>clasz</code> is <code>null</code>.
     */
    public <T> T defaultValue(final Clazz<T> clasz) {
        return _HandlerObject.requireNonNull(clasz).cast(
            defaultValue()
        );
    }

    /**
     * Extracts the combined return type of this concern.
     *
     * @return the combined return type of this concern.
     */
    public CombinedType combinedReturnType() {
        return combinedReturnType;
    }

    /**
     * Invokes the underlying enclosed method with the specified <code>obj</code> and extracts a {@link Object} value.
     *
     * @param obj        the instance of the method to invoke.
     * @param parameters the parameters to pass to this method.
     * @return the specified {@link Object} value.
     * @throws nut.java.portable.lib.common.lite.lite.exception.NutInvocationTargetException
     * if the invoked method throws an exception.
     * @throws nut.java.portable.lib.common.lite.lite.exception.NutIllegalAccessException
     * if the method is not accessible.
     */
    public Object invoke(final Object obj, final Object... parameters) {
        // The InvocationTargetException itself is wrapped, so what the invoked method threw is
        // found as its cause.
        try {
            return internalMethod.invoke(obj, parameters);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        } catch (final InvocationTargetException e) {

            throw _HandlerException.newInstance(NutInvocationTargetException::new, e);
        }
    }

    /**
     * Extracts the type variables of the underlying enclosed method.
     *
     * @return the {@link Stream} type variables.
     */
    public Stream<TypeVariable> typeVariables() {
        return Stream.of(internalMethod.getTypeParameters())
            .map(TypeVariable::new);
    }

    /**
     * Invokes the underlying enclosed method with the specified <code>obj</code> and extracts a <code>T</code> value.
     *
     * @param clasz the {@link Clazz} of <code>T</code> to use to cast the extracted object.
     * @param obj   the instance of the method to invoke.
     * @param param the parameters to pass to this method.
     * @param <T>   the generic type that corresponds to the clasz to use to cast the extracted object.
     * @return the specified <code>T</code> value.
     * @throws NullPointerException                           if <code>clasz</code> is <code>null</code>.
     * @throws nut.java.portable.lib.common.lite.lite.exception.NutInvocationTargetException
     * if the invoked method throws an exception.
     * @throws nut.java.portable.lib.common.lite.lite.exception.NutIllegalAccessException
     * if the method is not accessible.
     */
    public <T> T invoke(final Clazz<T> clasz, final Object obj, final Object... param) {
        return _HandlerObject.requireNonNull(clasz).cast(
            invoke(obj, param)
        );
    }

    /**
     * Checks if this method is bridge method.
     *
     * @return <code>true</code> if the method is bridge, otherwise <code>false</code>.
     */
    public boolean isBridge() {
        return internalMethod.isBridge();
    }

    /**
     * Checks if this method is a default method.
     *
     * @return <code>true</code> if the method is default, otherwise <code>false</code>.
     */
    public boolean isDefault() {
        return internalMethod.isDefault();
    }

    /**
     * Checks if this method has a return type.
     *
     * @return <code>true</code> if the return type is a type variable or not <code>void</code>, otherwise <code>false</code>.
     */
    public boolean hasReturnType() {
        // A type variable return such as T counts as a return type without being resolved.
        // Otherwise only a void return gives false.
        return combinedReturnType().isTypeVariable() || !combinedReturnType().toClazz().isVoid();
    }

    @Override
    public java.lang.reflect.Method unbox() {
        return internalMethod;
    }

    @Override
    public Method box() {
        return this;
    }

    @Override
    public Parameter.ParameterStream parameters() {
        return computeParameters(this.parameters);
    }

    @Override
    public String canonicalName() {
        return Clazz.fromDeclaringClass(this).canonicalName() + '.' + name();
    }

    @Override
    public String toString() {
        return internalMethod.toString();
    }

    @Override
    public boolean equals(final Object object) {
        // Equality depends only on the wrapped method. The return type and the parameter list are
        // ignored.
        return this == object || Optional.ofNullable(object)
            .filterEqualsCast(getClazz())
            .filter(method -> _HandlerObject.equals(internalMethod, ((Method) method).internalMethod))
            .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalMethod);
    }
}
