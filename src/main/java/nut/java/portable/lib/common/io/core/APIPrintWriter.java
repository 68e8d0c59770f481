/*
 * Builds a standard PrintWriter that writes through an APIWriter wrapping the given _IOutWriter.
 */
package nut.java.portable.lib.common.io.core;

import java.io.PrintWriter;

import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

@API
@APIClass
public class APIPrintWriter extends PrintWriter {
	public APIPrintWriter(_IOutWriter writer) {
		super(new APIWriter(writer));
	}
}
