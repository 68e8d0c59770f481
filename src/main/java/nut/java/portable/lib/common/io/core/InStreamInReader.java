package nut.java.portable.lib.common.io.core;

import java.io.InputStreamReader;

import nut.java.portable.reflect.common.API;

/**
 * An {@link _IInReader} that decodes the bytes of an {@link _IInStream}.
 */
@API
public abstract class InStreamInReader extends CommonInReader<InputStreamReader> {
}
