/*
 * Checks that a seeded random from the library factory yields the same sequence as
 * java.util.Random with that seed. It also checks that the secure random factory rejects a seed,
 * and that name-based UUIDs and Base64 encoding produce fixed known outputs.
 */
package nut.java.portable.lib.common.random;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.random.core._IRandom;
import nut.java.portable.lib.common.random.handler._HandlerRandom;
import nut.java.portable.lib.common.random.security.handler._HandlerSecureRandom;
import nut.java.portable.lib.common.util.base.Base64;
import nut.java.portable.lib.common.util.uuid.UUID;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RandomTest extends LibraryTest {

    @Test
    void aSeededRandomRepeatsJavasAndTheSecureFactoryRefusesASeed() {
        final _IRandom random = _HandlerRandom.factory().newRandom(42);
        final Random expected = new Random(42);
        // Each call is compared with the next value of java.util.Random, so two calls in a row
        // check the sequence and not only its first value.
        assertEquals(expected.nextInt(100), random.nextInt(100));
        assertEquals(expected.nextInt(100), random.nextInt(100));
        // The secure factory throws unsupported-operation when a seed is given.
        assertThrows(NutUnsupportedOperationException.class, () -> _HandlerSecureRandom.factory().newRandom(42));
    }

    @Test
    void nameUuidAndBase64MatchTheKnownValues() {
        // The name-based UUID depends only on the input bytes, so this fixed input gives this
        // fixed string.
        assertEquals("90015098-3cd2-3fb0-9696-3f7d28e17f72", UUID.nameUuidFromBytes("abc".getBytes(StandardCharsets.UTF_8)).toString());
        assertEquals("aGk=", Base64.encoder().encodeToString("hi".getBytes(StandardCharsets.UTF_8)));
    }
}
