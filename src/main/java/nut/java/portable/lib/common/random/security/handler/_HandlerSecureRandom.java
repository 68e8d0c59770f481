/*
 * Static access point that returns the _ISecureRandomFactory service, looked up on every call
 * through the instance factory inherited from _Handler.
 */
package nut.java.portable.lib.common.random.security.handler;

import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.random.security.core._ISecureRandomFactory;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerSecureRandom extends _Handler {
  
  @AccessPoint protected _HandlerSecureRandom() {}
  
  public static _ISecureRandomFactory factory() {
    return instanceFactory().sharedInstance(_ISecureRandomFactory.class);
  }
}
