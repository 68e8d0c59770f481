package nut.java.portable.lib.common.util.uuid;

import nut.java.portable.lib.common.core._ISerializable;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IComparable;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

/**
 * Обёртка над универсальным уникальным идентификатором UUID.
 */
@API
public class UUID extends _Object implements _IComparable<UUID>, _IBox<java.util.UUID>, _ISerializable {

    /** Внутренний UUID. */
    private final java.util.UUID internalUuid;

    public UUID(final java.util.UUID internalUUID) {

        this.internalUuid = _HandlerObject.requireNonNull(internalUUID);
    }

    /**
     * Обратиться к фабрике generic UUID для формирования нового случайного UUID.
     *
     * @return Новый случайный UUID.
     */
    public static UUID randomUuid() {

        // Обращаемся к фабрике generic UUID.
        final _IUUIDFactory concreteFactory = _Handler.instanceFactory().sharedInstance(_IUUIDFactory.class);

        // Возвращаем экземпляр.
        return new UUID(concreteFactory.randomUuid());
    }

    /**
     * Обратиться к фабрике generic UUID для формирования нового UUID на основе массива байт.
     *
     * @return Сформированный UUID.
     */
    public static UUID nameUuidFromBytes(final byte[] names) {

        // Обращаемся к фабрике generic UUID.
        final _IUUIDFactory concreteFactory = _Handler.instanceFactory().sharedInstance(_IUUIDFactory.class);

        // Возвращаем экземпляр.
        return new UUID(concreteFactory.nameUuidFromBytes(names));
    }

    /**
     * Обратиться к фабрике generic UUID для формирования нового UUID на основе строкового представления.
     *
     * @return Сформированный UUID.
     */
    public static UUID fromString(final String name) {

        // Обращаемся к фабрике generic UUID.
        final _IUUIDFactory concreteFactory = _Handler.instanceFactory().sharedInstance(_IUUIDFactory.class);

        // Возвращаем экземпляр.
        return new UUID(concreteFactory.fromString(name));
    }

    /**
     * Возвращает значение поля последовательности часов этого UUID в соответствии с RFC 4122.
     *
     * @return int
     *         Значение поля последовательности часов.
     *
     * @throws nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException
     *         Если этот UUID не является UUID на основе времени.
     */
    public int clockSequence() {

        try {
            return internalUuid.clockSequence();
        }

        catch (final UnsupportedOperationException un) {

            // Time-based fields exist only in version 1 UUIDs. The platform exception is rethrown
            // as the library's own type, with the original passed along, so callers handle one
            // exception type.
            throw _HandlerException.newInstance(NutUnsupportedOperationException::new, un);
        }
    }

    /**
     * Возвращает младшие 64 бита значения этого UUID.
     *
     * @return long
     *         Младшие 64 бита значения этого UUID
     */
    public long leastSignificantBits() {

        return internalUuid.getLeastSignificantBits();
    }

    /**
     * Возвращает старшие 64 бита значения этого UUID.
     *
     * @return long
     *         Старшие 64 бита значения этого UUID
     */
    public long mostSignificantBits() {

        // Signed: a UUID whose first hex digit is 8 or above gives a negative value.
        return internalUuid.getMostSignificantBits();
    }

    /**
     * Возвращает значение пространственного узла этого UUID в соответствии с RFC 4122.
     *
     * @return long
     *         Значение пространственного узла.
     *
     * @throws nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException
     *         Если этот UUID не является UUID на основе времени.
     */
    public long node() {

        try {
            // Same rule as clockSequence: valid only for version 1.
            return internalUuid.node();
        }

        catch (final UnsupportedOperationException un) {

            throw _HandlerException.newInstance(NutUnsupportedOperationException::new, un);
        }
    }

    /**
     * Возвращает значение поля метки времени этого UUID в соответствии с RFC 4122.
     *
     * @return long
     *         Значение поля метки времени.
     *
     * @throws nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException
     *         Если этот UUID не является UUID на основе времени.
     */
    public long timestamp() {

        try {
            // Counts 100-nanosecond intervals; valid only for version 1.
            return internalUuid.timestamp();
        }

        catch (final UnsupportedOperationException un) {

            throw _HandlerException.newInstance(NutUnsupportedOperationException::new, un);
        }
    }

    /**
     * Возвращает значение варианта этого UUID в соответствии с RFC 4122.
     *
     * @return int
     *         Возвращает значение варианта этого UUID.
     */
    public int variant() {

        // 2 marks the RFC 4122 layout; 0, 6 and 7 are the other layouts.
        return internalUuid.variant();
    }

    /**
     * Возвращает номер версии этого UUID в соответствии с RFC 4122.
     *
     * @return int
     *         Возвращает номер версии, которая представляет собой категорию типа значения, которое имеет этот UUID.
     */
    public int version() {

        // 1 is time-based, 2 DCE security, 3 name-based and 4 random; _ConcreteUUIDFactory gives 4
        // for random and 3 for name-based values.
        return internalUuid.version();
    }

    /**
     * Возвращает коробочное значение.
     *
     * @return Коробочное значение.
     */
    @Override public java.util.UUID unbox() {

        // The wrapped value is immutable, so handing it out cannot change this wrapper.
        return internalUuid;
    }

    /**
     * Формат строки указан как определено в RFC 4122 {@link java.util.UUID}.
     *
     * @return Строковое представление.
     */
    @Override public String toString() {

        // Always 36 characters: 32 lowercase hex digits in groups of 8-4-4-4-12 joined by hyphens.
        return internalUuid.toString();
    }

    /**
     * Реализация функции Comparable для UUID.
     *
     * @param uuid UUID для сравнения.
     *
     * @return Результат сравнения.
     */
    @Override public int compareTo(final UUID uuid) {

        // Orders by the most significant 64 bits, then the least, each compared as a signed long,
        // so the order can differ from the order of the strings when the high bit is set. A null
        // argument throws NullPointerException.
        return internalUuid.compareTo(uuid.internalUuid);
    }

    /**
     * Реализация функции Equals для UUID.
     *
     * @param object Объект сравнения.
     * @return Флаг того, что оба объекта равны.
     */
    @Override public boolean equals(final Object object) {

        // Значение сравнения.
        boolean result;

        // Если это один и тот же объект.
        if (this == object) {
            // Identity shortcut; the value comparison below is skipped.
            result = true;
        }

        else {

            // Пробуем получить сравниваемый объект.
            result = Optional.ofNullable(object).filterEqualsCast(getClazz()).filter(other -> _HandlerObject.equals(internalUuid, ((UUID) other).internalUuid)).isPresent();
        }

        return result;
    }

    /**
     * Реализация функции вычисления hashCode для UUID.
     *
     * @return hashCode UUID.
     */
    @Override public int hashCode() {

        // Uses only the wrapped value, as equals does, so equal wrappers give equal hash codes.
        return _HandlerObject.hash(internalUuid);
    }
}
