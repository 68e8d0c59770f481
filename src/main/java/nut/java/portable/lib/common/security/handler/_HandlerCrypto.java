/*
 * Gives static access to the shared _ICryptoFactory, which factory() looks up by its interface
 * through the instanceFactory() inherited from _Handler.
 */
package nut.java.portable.lib.common.security.handler;

import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.security.core._ICryptoFactory;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerCrypto extends _Handler {

    @AccessPoint
    protected _HandlerCrypto() {
    }

    public static _ICryptoFactory factory() {
        return instanceFactory().sharedInstance(_ICryptoFactory.class);
    }
}
