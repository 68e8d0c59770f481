/*
 * Resource helpers that forward each call to the shared _L_IResourceRepo, obtained from
 * instanceFactory every time. They turn canonical names into resource names, load resources as
 * text or bytes, and look up plain or formatted properties.
 */
package nut.java.portable.lib.common.lite.outer.io;

import nut.java.portable.lib.common.lite.io.resource._L_IResourceRepo;
import nut.java.portable.lib.common.lite.outer.handler._L_Handler;
import nut.java.portable.reflect.common.AccessPoint;

public class _L_HandlerResource extends _L_Handler {

    @AccessPoint
    protected _L_HandlerResource() {
    }

    public static _L_IResourceRepo lRepo() {
        return instanceFactory().sharedInstance(_L_IResourceRepo.class);
    }

    public static String toResourceName(String canonicalName) {
        return lRepo().toResourceName(canonicalName);
    }

    public static String asString(String name) {
        return lRepo().resourceAsString(name);
    }

    public static byte[] asBytes(String name) {
        return lRepo().resourceAsBytes(name);
    }

    public static String findProperty(String key) {
        return lRepo().findProperty(key);
    }

    public static String findFormatProperty(String key, Object... args) {
        return lRepo().findFormatProperty(key, args);
    }

}
