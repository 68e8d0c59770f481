package nut.java.portable.lib.common.reflect;

import lombok.Getter;
import lombok.experimental.Accessors;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core.ArrayList;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.core.HashMap;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.stream.BoxStream;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.IncompleteCoverage;
import nut.java.portable.reflect.common.Singleton;

/**
 * Wraps java.lang.reflect.Parameter with an optional name, declaring executable and combined type.
 * These replace or add to what reflection supplies.
 */
@API
public class Parameter extends _Object implements _IAnnotatedElement<java.lang.reflect.Parameter> {

    /**
     * Pairs a parameter type name with a parameter name.
     */
    public static class Element extends _Object {

        /**
         * The fully qualified typename of the parameter.
         */
        @Getter
        @Accessors(fluent = true)
        private final String type;

        /**
         * The name of the parameter.
         */
        @Getter
        @Accessors(fluent = true)
        private final String name;

        /**
         * Instantiates a new Element.
         *
         * @param type the fully qualified type name.
         * @param name the parameter name.
         */
        public Element(final String type, final String name) {
            this.type = type;
            this.name = name;
        }
    }

    /**
     * List of parameter type and name pairs of an executable.
     */
    public static class ElementList extends ArrayList<Element> {

        /**
         * Builds a {@link ElementList} from the specified <code>parameterNames</code>,
         * skipping the first entry and reading the rest as type and name pairs.
         *
         * @param parameterNames the strings to read.
         * @return the {@link ElementList} instance.
         */
        public static ElementList of(final String[] parameterNames) {

            // The first entry is skipped and the rest are read as type and name pairs. {"x",
            // "int", "a", "String", "b"} gives (int, a) and (String, b). The array needs an odd
            // length, one leading entry plus whole pairs.
            final ElementList result = new ElementList();

            for (int i = 1; i < _HandlerArray.length(parameterNames); i += 2) {
                result.add(
                    new Element(
                        parameterNames[i],
                        parameterNames[i + 1]
                    )
                );
            }

            return result;
        }
    }

    /**
     * Internal data class for storing parameter name lists.
     *
     * @hidden
     */
    @Singleton
    public static class Pool extends HashMap<String, _IList<ElementList>> {

        /**
         * The singleton instance.
         *
         * @hidden
         */
        private static Pool instance;

        /**
         * Instantiates a new Pool.
         *
         * @hidden
         */
        private Pool() {
        }

        /**
         * Returns the singleton instance, creating it on first use.
         *
         * @return the singleton instance.
         */
        public static Pool instance() {

            // Created lazily on the first call. Later calls return that same instance.
            if (instance == null) {
                instance = new Pool();
            }

            return instance;
        }

        /**
         * Searches for the corresponding {@link ElementList} instance.
         *
         * @param executableName the executable name to the corresponding {@link ElementList} instance to find.
         * @param combinedTypes  the combined types of the corresponding to {@link ElementList} instance to compare.
         * @return the corresponding {@link ElementList} instance.
         */
        public Optional<ElementList> findElementList(final String executableName, final Stream<CombinedType> combinedTypes) {

            final _IList<ElementList> elementListPerExecutable = find(executableName);
            // The types are collected before the null check, so combinedTypes is consumed even
            // when nothing is stored for the name.
            final _IList<String> typenames = combinedTypes.map(_IType::typeName).collect(Collectors.toList());

            if (elementListPerExecutable == null) {
                return Optional.empty();
            }

            // A list matches only when its type names equal typenames in the same order and
            // number. Types [int, String] match [int, String] but not [String, int]. If several
            // lists match, any one of them may be returned.
            return elementListPerExecutable.stream()
                .filter(it -> _HandlerObject.equals(
                    it.stream()
                        .map(Element::type)
                        .collect(Collectors.toList()),
                    typenames
                )).findAny();
        }

        /**
         * Inserts a new element list for the specified <code>executable</code>.
         * If there is no mapping for the specified <code>key</code>,
         * the pool will put the new key-value pair.
         *
         * @param executableName the executable name key to the corresponding to the existing element list instance.
         * @param elementList    the corresponding element list to put.
         * @return the new element list instances.
         */
        public _IList<ElementList> compute(final String executableName, final ElementList elementList) {
            // Lists are appended, never replaced, so overloads that share a name are kept together
            // and told apart by their type lists. Adding the same list twice stores it twice.
            return compute(executableName, (key, value) -> {

                if (value == null) {
                    value = _HandlerCollection.factory().newArrayList();
                }

                value.add(elementList);

                return value;
            });
        }
    }

    /**
     * A stream of parameters.
     */
    public static class ParameterStream extends BoxStream<Parameter, ParameterStream> {

        /**
         * Instantiates a new Parameter stream.
         *
         * @param internalBoxStream the internal box stream of this.
         */
        public ParameterStream(final Stream<Parameter> internalBoxStream) {
            // Unlike the field and method streams, no entries are filtered out here.
            super(
                internalBoxStream
            );
        }

        /**
         * Filters the parameters by modifiers.
         *
         * @param predicate the predicate to test the parameter modifiers with.
         * @return the {@link ParameterStream} instance.
         */
        public ParameterStream filterModifiers(final _IPredicate<Modifier> predicate) {
            return filter(PredicateBuilder.test(Parameter::modifiers, predicate));
        }

        /**
         * Filters the parameters by name.
         *
         * @param predicate the predicate to test the parameter names with.
         * @return the {@link ParameterStream} instance.
         */
        public ParameterStream filterName(final _IPredicate<String> predicate) {
            return filter(PredicateBuilder.test(Parameter::name, predicate));
        }

        @Override
        protected ParameterStream newBox(final Stream<Parameter> internalBoxStream) {
            return new ParameterStream(internalBoxStream);
        }
    }

    /**
     * The internal parameter instance of this.
     */
    private final java.lang.reflect.Parameter internalParameter;

    /**
     * The corresponding parameter name of this.
     */
    private final String name;

    /**
     * The executable this parameter belongs to.
     */
    @Getter
    @Accessors(fluent = true)
    private final _IExecutable<?, ?> declaringExecutable;

    /**
     * The corresponding combined type of this.
     */
    @Getter
    @Accessors(fluent = true)
    private final CombinedType combinedType;

    /**
     * Instantiates a new Parameter.
     *
     * @param internalParameter the internal parameter instance.
     * @throws NullPointerException if <code>internalParameter</code> is <code>null</code>.
     */
    public Parameter(final java.lang.reflect.Parameter internalParameter) {
        // The name and declaring executable start as null. name() then falls back to reflection,
        // and declaringExecutable() returns null.
        this(
            internalParameter,
            null,
            null,
            new CombinedType(
                new TypeContainer(
                    internalParameter.getParameterizedType()
                )
            )
        );
    }

    /**
     * Instantiates a new Parameter.
     *
     * @param internalParameter the internal parameter instance.
     * @param combinedType      the combined type.
     * @throws NullPointerException if <code>internalParameter</code> is <code>null</code>.
     */
    public Parameter(
        final java.lang.reflect.Parameter internalParameter,
        final _IExecutable<?, ?> declaringExecutable,
        final String name, final CombinedType combinedType) {

        // Only internalParameter is checked. The name, executable and combined type may each be
        // null.
        this.internalParameter = _HandlerObject.requireNonNull(internalParameter);
        this.name = name;
        this.declaringExecutable = declaringExecutable;
        this.combinedType = combinedType;
    }

    /**
     * Extracts the modifiers of the underlying enclosed parameter.
     *
     * @return the modifiers of the underlying enclosed parameter.
     */
    public Modifier modifiers() {
        return new Modifier(
            internalParameter.getModifiers()
        );
    }

    /**
     * Extracts the name of the underlying enclosed parameter.
     *
     * @return the {@link String} name of the underlying enclosed parameter.
     */
    public String name() {
        // A supplied name wins. Otherwise reflection's name is used, which is synthesized as argN
        // when the class file holds no parameter names.
        return Optional.ofNullable(name).orElseGet(internalParameter::getName);
    }

    /**
     * Checks whether a name is available for this parameter.
     *
     * @return <code>true</code> if a name is present, otherwise <code>false</code>.
     */
    @IncompleteCoverage
    public boolean isNamePresent() {
        // True whenever a name was supplied, even if reflection has none.
        return name != null || internalParameter.isNamePresent();
    }

    /**
     * Checks whether this parameter is a variable argument list.
     *
     * @return <code>true</code> if the parameter is a variable argument list, otherwise <code>false</code>.
     */
    public boolean isVarArgs() {
        return internalParameter.isVarArgs();
    }

    /**
     * Clones this parameter with adapted parameters.
     *
     * @param declaringExecutable the declaring executable to apply.
     * @param name                the name to apply.
     * @param combinedType        the combined type to apply.
     * @return the new parameter.
     */
    public Parameter clone(final _IExecutable<?, ?> declaringExecutable, final String name, final CombinedType combinedType) {
        // The copy wraps the same reflective parameter, so it stays equal to this one.
        return new Parameter(internalParameter, declaringExecutable, name, combinedType);
    }

    @Override
    public java.lang.reflect.Parameter unbox() {
        return internalParameter;
    }

    @Override
    public boolean equals(final Object object) {
        // Equality depends only on the wrapped parameter. The name, executable and combined type
        // are ignored.
        return this == object || Optional.ofNullable(object)
            .filterEqualsCast(getClazz())
            .filter(parameter -> _HandlerObject.equals(internalParameter, ((Parameter) parameter).internalParameter))
            .isPresent();
    }

    @Override
    public String toString() {
        return internalParameter.toString();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalParameter);
    }
}
