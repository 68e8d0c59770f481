/*
 * Static access point that hands out the _IRandomFactory service, looked up on every call through
 * the instance factory inherited from _Handler.
 */
package nut.java.portable.lib.common.random.handler;

import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.random.core._IRandomFactory;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerRandom extends _Handler {
  
  @AccessPoint protected _HandlerRandom() {}
  
  public static _IRandomFactory factory() {
    return instanceFactory().sharedInstance(_IRandomFactory.class);
  }
}
