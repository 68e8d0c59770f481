/*
 * Builds a standard PrintStream that writes through an APIOutputStream wrapping the given
 * _IOutStream.
 */
package nut.java.portable.lib.common.io.core;

import java.io.PrintStream;

import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

@API
@APIClass
public class APIPrintStream extends PrintStream {
	public APIPrintStream(_IOutStream stream) {
		super(new APIOutputStream(stream));
	}
}
