/*
 * Abstract character reader that wraps a java.io.StringReader through CommonInReader.
 */
package nut.java.portable.lib.common.io.core;

import java.io.StringReader;

import nut.java.portable.reflect.common.API;

@API
public abstract class StringInReader extends CommonInReader<StringReader> {
}
