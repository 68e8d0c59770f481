/*
 * Stream helpers that work on already opened readers and streams: reading everything, formatting a
 * file extension, and finding the first differing byte between two inputs.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerIO;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;

public class _ConcreteIOService extends _Object implements _IIOService {

  @Override
  public String readString(_IInReader reader) {
    try (reader) {
      return reader.readString();
    }
  }

  @Override
  public byte[] readAllBytes(_IInStream inStream) {
    try (inStream) {
      return inStream.read(_IInStream.Directives.allBytes());
    }
  }

  @Override
  public String formatExtension(String extension) {
    if (_HandlerString.isBlank(extension)) return "";
    return "." + extension;
  }

  @Override
  public long mismatch(_IInStream in1, _IInStream in2) {
    final int   numberOfBytes = _L_HandlerIO.numberOfBytes();
    final byte[] buffer1 = new byte[numberOfBytes];
    final byte[] buffer2 = new byte[numberOfBytes];

    long totalRead = 0;

    while (true) {
      final int numberRead1 = in1.read(_IInStream.Directives.nBytesByteArrayOffset(buffer1, 0, numberOfBytes));
      final int numberRead2 = in2.read(_IInStream.Directives.nBytesByteArrayOffset(buffer2, 0, numberOfBytes));
      final int i;
      if ((i = _HandlerArray.mismatch(buffer1, 0, numberRead1, buffer2, 0, numberRead2)) > -1) {
        return totalRead + i;
      }
      if (numberRead1 < numberOfBytes) return -1;
      totalRead += numberRead1;
    }
  }

}
