/*
 * Each call wraps one new java.util.Random in an _IRandom that yields that same instance every
 * time; equal seeds give equal sequences.
 */
package nut.java.portable.lib.common.random.core;

import java.util.Random;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.reflect.common.API;

@API
public class _ConcreteRandomFactory extends _Object implements _IRandomFactory {
  
  @Override
  public _IRandom newRandom() {
    final Random random = new Random();
    return () -> random;
  }
  
  @Override
  public _IRandom newRandom(final long seed) {
    final Random random = new Random(seed);
    return () -> random;
  }
}
