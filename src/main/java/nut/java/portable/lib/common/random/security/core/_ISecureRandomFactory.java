/*
 * Factory for secure random wrappers: implementations must supply unseeded creation, while seeded
 * creation is refused by default.
 */
package nut.java.portable.lib.common.random.security.core;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.random.core._IRandomFactory;

public interface _ISecureRandomFactory extends _IRandomFactory {
  
  @Override
  _ISecureRandom newRandom();
  
  /**
   * Seeding from a long is unsupported unless an implementation overrides this method; the default
   * throws a NutUnsupportedOperationException built by the exception handler with no message
   * arguments.
   */
  @Override
  default _ISecureRandom newRandom(final long seed) {
    throw _HandlerException.newInstance(NutUnsupportedOperationException::new,
                                                                            new Object[0]);
  }
}
