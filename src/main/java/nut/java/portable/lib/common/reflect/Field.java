package nut.java.portable.lib.common.reflect;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import nut.java.portable.lib.common.core.Comparators;
import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core.Transient;
import nut.java.portable.lib.common.core.TransientLiteral;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.exception.NutOrderException;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutException;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalAccessException;
import nut.java.portable.lib.common.lite.lite.function.core._IComparable;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.stream.BoxStream;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

/**
 *
 * class {@link Field}
 *
 * This class wraps java.lang.reflect.Field.
 * @see java.lang.reflect.Field
 */
@API
public class Field extends _Object implements _IAccessibleObject<java.lang.reflect.Field, Field>, _IComparable<Field> {

    /**
     * Fields with exactly this name are dropped from every FieldStream, so they never appear in
     * field listings.
     */
    public static final String COVERAGE = "__$lineHits$__";

    public static class NutFieldException extends NutException {

        public NutFieldException(final String message, final Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * A stream of fields that always excludes fields named COVERAGE. Each derived stream is built
     * through newBox and so passes the exclusion filter again.
     */
    public static class FieldStream extends BoxStream<Field, FieldStream> {

        public FieldStream(final Stream<Field> internalStream) {
            // The name filter is applied here rather than at each call site, so a FieldStream can
            // never hold a COVERAGE field, whatever stream it wraps.
            super(internalStream.filter(
                PredicateBuilder.not(Field::name, PredicateBuilder.equalTo(COVERAGE))
            ));
        }

        public FieldStream() {
            this(Stream.empty());
        }

        /**
         * Filters the fields by name.
         *
         * @param namePredicate the predicate to test the field names with.
         * @return a new {@link FieldStream} instance.
         */
        public FieldStream filterName(final _IPredicate<String> namePredicate) {
            return filter(PredicateBuilder.test(Field::name, namePredicate));
        }

        /**
         * Filters the fields by modifiers.
         *
         * @param modifierPredicate the predicate to test the field modifiers with.
         * @return a new {@link FieldStream} instance.
         */
        public FieldStream filterModifiers(final _IPredicate<Modifier> modifierPredicate) {
            return filter(PredicateBuilder.test(Field::modifiers, modifierPredicate));
        }

        /**
         * Filters the fields by combined type.
         *
         * @param combinedTypePredicate the predicate to test the combined types with.
         * @return a new {@link FieldStream} instance.
         */
        public FieldStream filterCombinedType(final _IPredicate<CombinedType> combinedTypePredicate) {
            return filter(PredicateBuilder.test(Field::combinedType, combinedTypePredicate));
        }

        /**
         * Every derived stream is routed back through the public constructor, so the COVERAGE
         * filter runs again on each intermediate box.
         */
        @Override
        protected FieldStream newBox(final Stream<Field> internalStream) {
            return new FieldStream(internalStream);
        }
    }

    /**
     * Resolves a field by name on the context's class and reads its value from object. object
     * stays null until set, and a null object only works for a static field.
     */
    public static class Compat extends nut.java.portable.lib.common.reflect.Compat {

        @Getter
        @Setter
        @Accessors(chain = true)
        private Object object;

        private final String name;

        protected Compat(final String name) {
            this.name = name;
        }

        public static Compat forName(final String name) {
            return new Compat(_HandlerObject.requireNonNull(name));
        }

        /**
         * evaluateInternal reads context.field(), so it depends on the field that this step stores
         * in the context.
         */
        @Override
        public <T> Context<T> prepareContext(final Context<T> context) {
            return context.withField(
                context.clazz().field(name)
            );
        }

        /**
         * The read value is cast to the caller's T without a check here, so a wrong T fails where
         * the result is used.
         */
        @Override
        public <T> T evaluateInternal(final Context<T> context) {
            return _HandlerObject.cast(context.field().get(object));
        }
    }

    public static class ComparatorBuilder<T> extends nut.java.portable.lib.common.function.ComparatorBuilder<T> {

        public ComparatorBuilder(final _IComparator<T> internalComparator) {
            super(internalComparator);
        }

        /**
         * The field is looked up by name on t1's runtime class and made accessible on every
         * comparison. The same Field is then read from t2, so t2 must be of a type that has that
         * field.
         */
        public static <T, A> ComparatorBuilder<T> compare(final String fieldName, final _IComparator<A> comparator) {
            return new ComparatorBuilder<T>((t1, t2) -> {
                final Field field = Clazz.from(t1).allField(fieldName).enableAccess();

                return comparator.compare(
                    _HandlerObject.cast(field.get(t1)),
                    _HandlerObject.cast(field.get(t2))
                );
            });
        }

        /**
         * Uses natural ordering, so the field's values must be mutually comparable.
         */
        public static <T> ComparatorBuilder<T> compare(final String fieldName) {
            return compare(fieldName, Comparators.fromComparable());
        }
    }

    /**
     * The field instance boxed by this.
     *
     * @hidden
     */
    private final java.lang.reflect.Field internalField;

    /**
     * The combined type of this.
     *
     * @hidden
     */
    private final CombinedType combinedType;

    /**
     * Extracts a value for a given object on a specific field.
     *
     * @param obj the {@link Object} to use to extract the field value.
     * @return the {@link Object} field value.
     */
    public Object get(final Object obj) {
        // The checked IllegalAccessException is rethrown unchecked as NutIllegalAccessException,
        // so callers need no try block. The same pattern repeats in every typed getter and setter
        // below.
        try {
            return internalField.get(obj);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Extracts a value for a given object on a specific field.
     *
     * @param clasz {@link Clazz} of <code>T</code> to use to extract the field value.
     * @param obj   the {@link Object} to use to extract the field value.
     * @param <T>   the generic type that corresponds to the clasz to use to cast the extracted object.
     * @return the object field value.
     * @throws NullPointerException if <code>clasz</code> is <code>null</code>.
     */
    public <T> T get(final Clazz<T> clasz, final Object obj) {
        // The value is cast to clasz, so a field of another type fails at this cast rather than
        // later.
        return _HandlerObject.requireNonNull(clasz).cast(get(obj));
    }

    /**
     * Extracts a boolean for a given object on a specific field.
     *
     * @param obj the {@link Object} to use to extract the field value.
     * @return the object field value.
     */
    public boolean getBoolean(final Object obj) {
        try {
            return internalField.getBoolean(obj);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Extracts a byte for a given object on a specific field.
     *
     * @param obj the {@link Object} to use to extract the field value.
     * @return the object field value.
     */
    public byte getByte(final Object obj) {
        try {
            return internalField.getByte(obj);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Extracts a char for a given object on a specific field.
     *
     * @param obj the {@link Object} to use to extract the field value.
     * @return the object field value.
     */
    public char getChar(final Object obj) {
        try {
            return internalField.getChar(obj);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Extracts a double for a given object on a specific field.
     *
     * @param obj the {@link Object} to use to extract the field value.
     * @return the object field value.
     */
    public double getDouble(final Object obj) {
        try {
            return internalField.getDouble(obj);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Extracts a float for a given object on a specific field.
     *
     * @param obj the {@link Object} to use to extract the field value.
     * @return the object field value.
     */
    public float getFloat(final Object obj) {
        try {
            return internalField.getFloat(obj);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Extracts a int for a given object on a specific field.
     *
     * @param obj the {@link Object} to use to extract the field value.
     * @return the object field value.
     */
    public int getInt(final Object obj) {
        try {
            return internalField.getInt(obj);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Extracts a long for a given object on a specific field.
     *
     * @param obj the {@link Object} to use to extract the field value.
     * @return the object field value.
     */
    public long getLong(final Object obj) {
        try {
            return internalField.getLong(obj);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Extracts a short for a given object on a specific field.
     *
     * @param obj the {@link Object} to use to extract the field value.
     * @return the object field value.
     */
    public long getShort(final Object obj) {
        try {
            return internalField.getShort(obj);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Sets an object value on a specific field.
     *
     * @param obj   the object to use to set the value.
     * @param value the value to use to set the field value.
     */
    public void set(final Object obj, final Object value) {
        try {
            internalField.set(obj, value);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Sets a boolean value on a specific field.
     *
     * @param obj   the object to use to set the value.
     * @param value the value to use to set the field value.
     */
    public void setBoolean(final Object obj, final boolean value) {
        try {
            internalField.setBoolean(obj, value);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Sets a byte value on a specific field.
     *
     * @param obj   the object to use to set the value.
     * @param value the value to use to set the field value.
     */
    public void setByte(final Object obj, final byte value) {
        try {
            internalField.setByte(obj, value);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Sets a char value on a specific field.
     *
     * @param obj   the object to use to set the value.
     * @param value the value to use to set the field value.
     */
    public void setChar(final Object obj, final char value) {
        try {
            internalField.setChar(obj, value);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Sets a double value on a specific field.
     *
     * @param obj   the object to use to set the value.
     * @param value the value to use to set the field value.
     */
    public void setDouble(final Object obj, final double value) {
        try {
            internalField.setDouble(obj, value);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Sets a float value on a specific field.
     *
     * @param obj   the object to use to set the value.
     * @param value the value to use to set the field value.
     */
    public void setFloat(final Object obj, final float value) {
        try {
            internalField.setFloat(obj, value);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Sets an int value on a specific field.
     *
     * @param obj   the object to use to set the value.
     * @param value the value to use to set the field value.
     */
    public void setInt(final Object obj, final int value) {
        try {
            internalField.setInt(obj, value);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Sets a long value on a specific field.
     *
     * @param obj   the object to use to set the value.
     * @param value the value to use to set the field value.
     */
    public void setLong(final Object obj, final long value) {
        try {
            internalField.setLong(obj, value);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Sets a short value on a specific field.
     *
     * @param obj   the object to use to set the value.
     * @param value the value to use to set the field value.
     */
    public void setShort(final Object obj, final short value) {
        try {
            internalField.setShort(obj, value);
        } catch (final IllegalAccessException e) {

            throw _HandlerException.newInstance(NutIllegalAccessException::new, e);
        }
    }

    /**
     * Instantiates a new Field.
     *
     * @param internalField the instance of a field.
     * @throws NullPointerException if <code>internalField</code> is <code>null</code>.
     */
    public Field(final java.lang.reflect.Field internalField) {
        // A null internalField fails here on getGenericType, before the null check in the other
        // constructor, still as a NullPointerException. The generic type is kept, so a
        // List<String> field keeps its type argument.
        this(
            internalField,
            new CombinedType(new TypeContainer(
                internalField.getGenericType()
            ))
        );
    }

    /**
     * Instantiates a new Field.
     *
     * @param internalField the instance of a field.
     * @param combinedType  the combined type to use with the field.
     * @throws NullPointerException if <code>internalField</code> is <code>null</code>.
     */
    public Field(final java.lang.reflect.Field internalField, final CombinedType combinedType) {
        // Only internalField is checked. combinedType may be null and is returned as given.
        this.internalField = _HandlerObject.requireNonNull(internalField);
        this.combinedType = combinedType;
    }

    /**
     * A field is excluded only by a Transient equal to one with Value.ALWAYS, or by being static.
     * A Transient with any other value leaves a non-static field serializable.
     */
    public boolean isSerializable() {
        return annotations().noneMatch(
            PredicateBuilder.equalTo(
                new TransientLiteral(Transient.Value.ALWAYS)
            )
        ) && !modifiers().isStatic();
    }

    /**
     * Extracts the combined type of this concern.
     *
     * @return the combined type of this concern.
     */
    public CombinedType combinedType() {
        return combinedType;
    }

    /**
     * The copy wraps the same java.lang.reflect.Field. Because equals and hashCode look only at
     * that field, the copy equals this one despite its different CombinedType.
     */
    public Field clone(final CombinedType combinedType) {
        return new Field(internalField, combinedType);
    }

    public Modifier modifiers() {
        return new Modifier(
            internalField.getModifiers()
        );
    }

    public String name() {
        return internalField.getName();
    }

    /**
     * For a declaring class with canonical name a.B and a field x, this gives "a.B.x".
     */
    public String canonicalName() {
        return Clazz.fromDeclaringClass(this).canonicalName() + '.' + name();
    }

    public String toGenericString() {
        return internalField.toGenericString();
    }

    /**
     * Constructs a new {@link nut.java.portable.lib.common.exception.NutOrderException}
     * whose message names this field.
     *
     * @return the {@link nut.java.portable.lib.common.exception.NutOrderException} instance.
     */
    public NutOrderException newOrderException() {
        // The exception carries no cause. Its message uses toString of this field.
        return new NutOrderException(
            _HandlerString.format("Order annotation could not be found for field '%s'!", this),
            null
        );
    }

    @Override
    public java.lang.reflect.Field unbox() {
        return internalField;
    }

    /**
     * Fields without an Order annotation sort as Integer.MAX_VALUE, so they come after all
     * annotated ones. Ties, including two unannotated fields, fall back to name order. Fields of
     * different classes with the same order and name compare as 0 even though equals is false.
     */
    @Override
    public int compareTo(final Field o) {

        final int value1 = findAnnotation(Clazz.of(Order.class))
            .map(Order::value).orElse(Integer.MAX_VALUE);
        final int value2 = o.findAnnotation(Clazz.of(Order.class))
            .map(Order::value).orElse(Integer.MAX_VALUE);

        if (value1 == value2) {
            return _HandlerString.compare(name(), o.name());
        }

        // The values are compared rather than subtracted, because MIN_VALUE - MAX_VALUE would
        // overflow to 1 and invert the order.
        return value1 < value2 ? -1 : 1;
    }

    @Override
    public Field box() {
        return this;
    }

    @Override
    public boolean equals(final Object object) {
        // Equality depends only on the wrapped field, so the CombinedType is ignored.
        return this == object || Optional.ofNullable(object)
            .filterEqualsCast(getClazz())
            .filter(field -> _HandlerObject.equals(internalField, ((Field) field).internalField))
            .isPresent();
    }

    @Override
    public int hashCode() {
        // Hashes the same single value that equals compares, keeping the two consistent.
        return _HandlerObject.hash(internalField);
    }

    @Override
    public String toString() {
        return internalField.toString();
    }
}
