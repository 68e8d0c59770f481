/*
 * Each call creates a new platform-seeded SecureRandom and returns an _ISecureRandom that yields
 * that same instance every time.
 */
package nut.java.portable.lib.common.random.security.core;

import java.security.SecureRandom;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.reflect.common.API;

@API
public class _ConcreteSecureRandomFactory extends _Object implements _ISecureRandomFactory {
  
  @Override
  public _ISecureRandom newRandom() {
    final SecureRandom random = new SecureRandom();
    return () -> random;
  }
}
