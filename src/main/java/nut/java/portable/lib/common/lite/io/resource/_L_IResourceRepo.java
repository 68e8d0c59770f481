/*
 * Looks up named resources and reads them as a string, bytes, stream, reader or file view. It also
 * offers an existence check and a mapping from canonical names to resource names.
 */
package nut.java.portable.lib.common.lite.io.resource;

import nut.java.portable.lib.common.lite.io.core._L_IFile;
import nut.java.portable.lib.common.lite.io.core._L_IIORepo;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.io.core._L_IInStream;

public interface _L_IResourceRepo extends _L_IIORepo {

    boolean exists(String name);

    String toResourceName(String canonicalName);

    String resourceAsString(String name);

    byte[] resourceAsBytes(String name);

    _L_IInStream resourceAsStream(String name);

    _L_IInReader resourceAsReader(String name);

    _L_IFile resourceAsFile(String name);
}
