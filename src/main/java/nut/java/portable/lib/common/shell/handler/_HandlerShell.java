/*
 * Gives static access to the shared shell service and reads the current user name through it.
 */
package nut.java.portable.lib.common.shell.handler;

import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.shell.core._IShellService;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerShell extends _Handler {
  @AccessPoint
  protected _HandlerShell() { }

  /**
   * Resolves the shared instance on every call instead of holding it in a field.
   */
  public static _IShellService service() {
    return instanceFactory().sharedInstance(_IShellService.class);
  }

  public static String userName() {
    return service().userName();
  }
}
