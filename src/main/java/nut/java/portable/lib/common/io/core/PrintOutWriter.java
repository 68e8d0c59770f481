/*
 * Fixes the output target of CommonOutWriter to a PrintWriter.
 */
package nut.java.portable.lib.common.io.core;

import java.io.PrintWriter;

import nut.java.portable.reflect.common.API;

@API
public abstract class PrintOutWriter extends CommonOutWriter<PrintWriter> {
}
