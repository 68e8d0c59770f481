/*
 * Extends the random wrapper with SecureRandom-only operations, each of which forwards to the
 * boxed SecureRandom.
 */
package nut.java.portable.lib.common.random.security.core;

import java.security.SecureRandom;

import nut.java.portable.lib.common.random.core._IRandom;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public interface _ISecureRandom extends _IRandom {
  
  @AccessPoint
  default void setSeed(final byte[] seed) {
    unbox().setSeed(seed);
  }
  
  default String algorithm() {
    return unbox().getAlgorithm();
  }
  
  default byte[] generateSeed(final int numBytes) {
    return unbox().generateSeed(numBytes);
  }
  
  /**
   * Narrowing the return type lets the default methods above call SecureRandom-specific methods
   * such as getAlgorithm and generateSeed without a cast.
   */
  @Override
  SecureRandom unbox();
}
