/*
 * Gives static access to the shared string service and string factory, each fetched from the
 * inherited instanceFactory() with the flag true. The newInstance, toBytes and length helpers
 * fetch the service again on each call and forward their arguments unchanged, so how strings and
 * bytes convert under a given _L_ICharset is decided entirely by that service.
 */
package nut.java.portable.lib.common.handler;

import nut.java.portable.lib.common.core._IStringFactory;
import nut.java.portable.lib.common.core._IStringService;
import nut.java.portable.lib.common.lite.core._L_ILengthOption;
import nut.java.portable.lib.common.lite.io.core._L_ICharset;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerString;

public class _HandlerString extends _L_HandlerString {
	protected _HandlerString() {
	}

	public static _IStringService service() {
		return instanceFactory().sharedInstance(_IStringService.class, true);
	}

	public static _IStringFactory factory() {
		return instanceFactory().sharedInstance(_IStringFactory.class, true);
	}

	public static String newInstance(byte[] bytes, _L_ICharset charset) {
		return service().newInstance(bytes, charset);
	}

	public static String newInstance(byte[] bs, int offset, int length, _L_ICharset charset) {
		return service().newInstance(bs, offset, length, charset);
	}

	public static byte[] toBytes(String s, _L_ICharset charset) {
		return service().toBytes(s, charset);
	}

	public static int length(String s, _L_ILengthOption option, _L_ICharset charset) {
		return service().length(s, option, charset);
	}
}
