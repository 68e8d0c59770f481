/*
 * Service that creates _IRandom wrappers, either unseeded or seeded with a long.
 */
package nut.java.portable.lib.common.random.core;

import nut.java.portable.lib.common.core._IService;

public interface _IRandomFactory extends _IService {
  
  _IRandom newRandom();
  
  _IRandom newRandom(long seed);
}
