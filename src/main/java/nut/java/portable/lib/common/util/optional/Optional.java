/*
 * Holds at most one value in a final field, with null meaning empty; ofNullable routes a null
 * value to the shared EMPTY instance, and of rejects null, so isPresent is a plain null test.
 * Chained calls such as filter, map and or either return this same instance or build a new one,
 * and never change the held value. The orElseThrow variants differ only in how the exception is
 * made: a plain NutNoSuchElementException, one from an option and arguments, one from an exception
 * mapper, or one from a supplier.
 */
package nut.java.portable.lib.common.util.optional;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.core._L_L_IExceptionMapper;
import nut.java.portable.lib.common.lite.lite.exception.NutException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.util.optional._L_IOptional;
import nut.java.portable.lib.common.lite.util.type._L_ITypeConverter;
import nut.java.portable.reflect.common.API;

/**
 * A container that holds one value or none.
 */
@API
public final class Optional<T> extends _Object implements _L_IOptional<T> {

    /**
     * The single empty instance, shared across all element types; empty() casts it to the caller's
     * type, which works because it holds no value.
     */
    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> empty() {
        return _HandlerObject.cast(EMPTY);
    }

    public static <T> Optional<T> of(T value) {
        // Rejects null through requireNonNull; ofNullable is the entry point when the value may be
        // absent.
        return new Optional<>(_HandlerObject.requireNonNull(value));
    }

    public static <T> Optional<T> ofNullable(T value) {
        return (value == null) ? empty() : new Optional<>(value);
    }

    @Override
    public boolean isPresent() {
        return this.value != null;
    }

    public boolean isEmpty() {
        return this.value == null;
    }

    public T get() {
        // Same as orElseThrow(): a NutNoSuchElementException when empty.
        return this.orElseThrow();
    }

    @Override
    public T orElseNull() {
        return this.value;
    }

    public T orElse(T other) {
        return this.isPresent() ? this.value : other;
    }

    public T orElseGet(_ISupplier<? extends T> supplier) {
        // The supplier runs only when empty, and its result, possibly null, is returned as is.
        return this.isPresent() ? this.value : supplier.doProcess();
    }

    public T orElseThrow() {
        if (this.isEmpty()) {
            throw _HandlerException.newInstance(NutNoSuchElementException::new);
        }
        return this.value;
    }

    /**
     * Throws a {@link NutNoSuchElementException} whose message is the option's property.
     */
    public T orElseThrow(String option, Object... args) {
        if (this.isEmpty()) {
            throw _HandlerException.newOptionInstance(NutNoSuchElementException::new, option, args);
        }
        return this.value;
    }

    public <X extends NutException> T orElseThrow(_L_L_IExceptionMapper<X> exceptionMapper, Object... args) {
        if (this.isEmpty()) {
            throw _HandlerException.newInstance(exceptionMapper, args);
        }
        return this.value;
    }

    public <X extends RuntimeException> T orElseThrow(_ISupplier<? extends X> exceptionSupplier) {
        if (this.isEmpty()) {
            throw exceptionSupplier.doProcess();
        }
        return this.value;
    }

    public <X extends RuntimeException> void throwIfPresent(_IFunction<T, ? extends X> exceptionMapper) {
        if (this.isPresent()) {
            // The inverse of orThrow: the exception is built from the held value, and only when a
            // value is present.
            throw exceptionMapper.exec(this.value);
        }
    }

    public void ifPresent(_IConsumer<T> action) {
        if (this.isPresent()) {
            action.perform(this.value);
        }
    }

    /**
     * This optional when it holds a value, else an optional of the other value.
     */
    public Optional<T> or(T other) {
        return this.isPresent() ? this : ofNullable(other);
    }

    /**
     * This optional when it holds a value, else an optional of the supplied value.
     */
    public Optional<T> orGet(_ISupplier<? extends T> supplier) {
        return this.isPresent() ? this : ofNullable(supplier.doProcess());
    }

    /**
     * This optional when it holds a value, else the supplied optional.
     */
    public Optional<T> orFlatGet(_ISupplier<Optional<T>> supplier) {
        // Unlike orGet, the supplier must give an optional, and a null one goes to requireNonNull
        // rather than being mapped to empty.
        return this.isPresent() ? this : _HandlerObject.requireNonNull(supplier.doProcess());
    }

    /**
     * This optional when it holds a value, else throws the supplied exception.
     */
    public <X extends RuntimeException> Optional<T> orThrow(_ISupplier<? extends X> exceptionSupplier) {
        if (this.isEmpty()) {
            throw exceptionSupplier.doProcess();
        }
        return this;
    }

    /**
     * Gives this optional to the mapper.
     */
    public <R> R as(_IFunction<Optional<T>, R> mapper) {
        return mapper.exec(this);
    }

    @Override
    public Optional<T> filter(_IPredicate<? super T> predicate) {
        // An empty optional skips the predicate; a failing test gives the shared empty, a passing
        // one gives this same instance.
        return (this.isPresent() && predicate.test(this.value)) ? this : empty();
    }

    public Optional<T> filterNot(_IPredicate<? super T> predicate) {
        return (this.isPresent() && !predicate.test(this.value)) ? this : empty();
    }

    @Override
    public <A> Optional<A> filterEqualsCast(_L_ITypeConverter<A> typeConverter) {
        // Filters by the converter's isEquals test, then maps through its cast; a failing test or
        // a null cast result gives empty.
        return this.filter(typeConverter::isEquals).map(typeConverter::cast);
    }

    public <A> Optional<A> filterInstanceCast(_L_ITypeConverter<A> typeConverter) {
        // Same pipeline as filterEqualsCast, tested with isInstance instead.
        return this.filter(typeConverter::isInstance).map(typeConverter::cast);
    }

    @Override
    public <A> Optional<A> map(_IFunction<T, A> mapper) {
        // A null mapper result gives empty, so map never builds a present optional around null.
        return this.isPresent() ? ofNullable(mapper.exec(this.value)) : empty();
    }

    public <A> Optional<A> flatMap(_IFunction<T, Optional<A>> mapper) {
        // The mapper's optional is returned as is; a null return goes to requireNonNull rather
        // than becoming empty.
        return this.isPresent() ? _HandlerObject.requireNonNull(mapper.exec(this.value)) : empty();
    }

    @Override
    public boolean equals(Object o) {
        // Since the only empty instance is EMPTY, two empties are equal by identity; present ones
        // compare their values by _HandlerObject.equals.
        return (this == o) || ((o instanceof Optional<?> other) && _HandlerObject.equals(this.value, other.value));
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(this.value);
    }

    @Override
    public String toString() {
        return this.isPresent() ? ("Optional[" + this.value + "]") : "Optional.empty";
    }

}
