package nut.java.portable.lib.common.random.core;

import java.util.Random;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;

/**
 * A {@code _IRandom} provides methods to generate sequences of pseudo-random numbers.
 *
 */
@API
public interface _IRandom extends _I, _IBox<Random> {
  
  /**
   * Sets the seed of the underlying random number generator using a single
   * {@code long} seed.
   *
   * @param seed the initial seed
   */
  default void setSeed(final long seed) {
    // All state lives in the boxed Random, so reseeding here restarts the sequence seen by every
    // method of this interface.
    unbox().setSeed(seed);
  }
  
  /**
   * Returns the next pseudorandom, uniformly distributed {@code boolean}
   * value from the underlying random number generator's sequence.
   *
   * @return the next pseudorandom, uniformly distributed {@code boolean}
   * value from the underlying random number generator's sequence
   */
  default boolean nextBoolean() {
    return unbox().nextBoolean();
  }
  
  /**
   * Generates random bytes and places them into a user-supplied
   * byte array.  The number of random bytes produced is equal to
   * the length of the byte array.
   *
   * @param bytes the byte array to fill with random bytes
   */
  default void nextBytes(final byte[] bytes) {
    unbox().nextBytes(bytes);
  }
  
  /**
   * Returns the next pseudorandom, uniformly distributed {@code double}
   * value between {@code 0.0} and {@code 1.0} from the underlying random
   * number generator's sequence.
   *
   * @return the next pseudorandom, uniformly distributed {@code double}
   * value between {@code 0.0} and {@code 1.0}
   */
  default double nextDouble() {
    // Each call advances the one shared generator, so calls to different methods interleave in one
    // sequence.
    return unbox().nextDouble();
  }
  
  /**
   * Returns the next pseudorandom, uniformly distributed {@code float}
   * value between {@code 0.0} and {@code 1.0} from the underlying random
   * number generator's sequence.
   *
   * @return the next pseudorandom, uniformly distributed {@code float}
   * value between {@code 0.0} and {@code 1.0}
   */
  default float nextFloat() {
    return unbox().nextFloat();
  }
  
  /**
   * Returns the next pseudorandom, Gaussian ("normally") distributed
   * {@code double} value with mean {@code 0.0} and standard
   * deviation {@code 1.0} from the underlying random number generator's sequence.
   *
   * @return the next pseudorandom, Gaussian distributed {@code double} value
   */
  default double nextGaussian() {
    // Random precomputes Gaussian values in pairs; a setSeed call discards any pending one, so
    // seeded runs stay repeatable.
    return unbox().nextGaussian();
  }
  
  /**
   * Returns the next pseudorandom, uniformly distributed {@code int}
   * value from the underlying random number generator's sequence.
   *
   * @return the next pseudorandom, uniformly distributed {@code int}
   * value from the underlying random number generator's sequence
   */
  default int nextInt() {
    return unbox().nextInt();
  }
  
  /**
   * Returns a pseudorandom, uniformly distributed {@code int} value
   * between 0 (inclusive) and the specified value (exclusive), drawn from
   * the underlying random number generator's sequence.
   *
   * @param bound the upper bound (exclusive).  Must be positive.
   * @return the next pseudorandom, uniformly distributed {@code int}
   * value between zero (inclusive) and {@code bound} (exclusive)
   * @throws IllegalArgumentException if bound is not positive
   */
  default int nextInt(final int bound) {
    // A bound of zero or less is rejected by Random with IllegalArgumentException before any value
    // is drawn.
    return unbox().nextInt(bound);
  }
  
  
  /**
   * Returns the next pseudorandom, uniformly distributed
   * {@code long} value from the underlying random number generator's sequence.
   *
   * @return the next pseudorandom, uniformly distributed
   * {@code long} value from the underlying random number generator's sequence
   */
  default long nextLong() {
    // Random draws this from a 48-bit seed, so not every long value can be produced.
    return unbox().nextLong();
  }
}
