package nut.java.portable.lib.common.util.base;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * Helper base64
 *
 */
@API
public class Base64 extends _Helper {

	/**
	 * Encoder
	 */
	public static class Encoder extends _Object {
		/**
		 * Never null after construction. Every method forwards directly, so the JDK encoder's
		 * behaviour and exceptions apply unchanged.
		 */
		private final java.util.Base64.Encoder internalEncoder;

		/**
		 * encoder
		 *
		 * @param internalEncoder encoder
		 */
		public Encoder(java.util.Base64.Encoder internalEncoder) {
			this.internalEncoder = _HandlerObject.requireNonNull(internalEncoder);
		}

		/**
		 * encode
		 *
		 * @param src src
		 * @return encode
		 */
		public byte[] encode(final byte[] src) {
			return this.internalEncoder.encode(src);
		}

		/**
		 * encode
		 *
		 * @param src src
		 * @param dst dst
		 * @return encode
		 */
		public int encode(final byte[] src, final byte[] dst) {
			// dst must be large enough for the output, or IllegalArgumentException is thrown. With
			// padding and no line breaks, 10 input bytes need 16 output bytes. Returns the number
			// of bytes written.
			return this.internalEncoder.encode(src, dst);
		}

		/**
		 * encodeToString
		 *
		 * @param src src
		 * @return encode
		 */
		public String encodeToString(final byte[] src) {
			return this.internalEncoder.encodeToString(src);
		}
	}

	/**
	 * Decoder
	 */
	public static class Decoder extends _Object {
		/**
		 * Never null after construction. Every method forwards directly to the JDK decoder.
		 */
		private final java.util.Base64.Decoder internalDecoder;

		/**
		 * Decoder
		 *
		 * @param internalDecoder decoder
		 */
		public Decoder(java.util.Base64.Decoder internalDecoder) {
			this.internalDecoder = _HandlerObject.requireNonNull(internalDecoder);
		}

		/**
		 * decode
		 *
		 * @param src src
		 * @return decode
		 */
		public byte[] decode(final byte[] src) {
			// Input that is not valid in this decoder's scheme throws IllegalArgumentException.
			return this.internalDecoder.decode(src);
		}

		/**
		 * decode
		 *
		 * @param src src
		 * @return decode
		 */
		public byte[] decode(final String src) {
			return this.internalDecoder.decode(src);
		}

		/**
		 * decode
		 *
		 * @param src src
		 * @param dst dst
		 * @return decode
		 */
		public int decode(final byte[] src, final byte[] dst) {
			// Returns the number of bytes written. A dst too small for the decoded output throws
			// IllegalArgumentException.
			return this.internalDecoder.decode(src, dst);
		}
	}

	/**
	 * Base64
	 */
	@AccessPoint
	protected Base64() {
	}

	/**
	 * encoder
	 *
	 * @return encoder
	 */
	public static Encoder encoder() {
		return new Encoder(java.util.Base64.getEncoder());
	}

	/**
	 * getUrlEncoder
	 *
	 * @return urlEncoder
	 */
	public static Encoder urlEncoder() {
		return new Encoder(java.util.Base64.getUrlEncoder());
	}

	/**
	 * getMimeEncoder
	 *
	 * @return mimeEncoder
	 */
	public static Encoder mimeEncoder() {
		// The MIME form breaks output into lines of at most 76 characters separated by CRLF.
		return new Encoder(java.util.Base64.getMimeEncoder());
	}

	/**
	 * getDecoder
	 *
	 * @return decoder
	 */
	public static Decoder decoder() {
		return new Decoder(java.util.Base64.getDecoder());
	}

	/**
	 * getUrlDecoder
	 *
	 * @return urlDecoder
	 */
	public static Decoder urlDecoder() {
		return new Decoder(java.util.Base64.getUrlDecoder());
	}

	/**
	 * getMimeDecoder
	 *
	 * @return mimeDecoder
	 */
	public static Decoder mimeDecoder() {
		// The MIME form ignores characters outside the alphabet instead of rejecting them.
		return new Decoder(java.util.Base64.getMimeDecoder());
	}
}
