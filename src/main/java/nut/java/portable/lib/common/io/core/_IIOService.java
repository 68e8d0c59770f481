/*
 * Service contract for whole-input reads, stream comparison and extension formatting, obtained
 * through the shared-instance lookup on its Clazz.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._IService;
import nut.java.portable.lib.common.reflect.Clazz;

public interface _IIOService extends _IService {
    static _IIOService sharedInstance() {
        return Clazz.of(_IIOService.class).sharedInstance();
    }

    String readString(_IInReader inReader);

    byte[] readAllBytes(_IInStream inStream);

    String formatExtension(String extension);

    long mismatch(_IInStream left, _IInStream right);
}
