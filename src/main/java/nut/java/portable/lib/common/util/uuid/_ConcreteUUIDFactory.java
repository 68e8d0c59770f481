package nut.java.portable.lib.common.util.uuid;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.reflect.common.API;

/**
 * @see UUID
 */
@API
public class _ConcreteUUIDFactory extends _Object implements _IUUIDFactory {

    /**
     * Получает случайно сгенерированный UUID.
     *
     * @return Случайно сгенерированный UUID.
     */
    @Override
    public java.util.UUID randomUuid() {

        // Version 4 from a cryptographically strong random source.
        return java.util.UUID.randomUUID();
    }

    /**
     * Возвращает UUID, используя указанный массив байтов в качестве источника шаблона.
     *
     * @param names массив, используемый для создания UUID, не может быть нулевым.
     * @return Сформированный UUID.
     */
    @Override
    public java.util.UUID nameUuidFromBytes(final byte[] names) {

        // MD5 of the bytes, version 3: the same bytes always give the same UUID.
        return java.util.UUID.nameUUIDFromBytes(names);
    }

    /**
     * Создает UUID из строкового представления.
     *
     * @param name строковое представление UUID.
     * @return Сформированный UUID.
     */
    @Override
    public java.util.UUID fromString(final String name) {

        // Malformed text throws IllegalArgumentException.
        return java.util.UUID.fromString(name);
    }
}
