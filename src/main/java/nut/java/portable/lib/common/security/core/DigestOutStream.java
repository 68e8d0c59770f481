/*
 * Abstract output stream over a DigestOutputStream that exposes the Digest updated by the bytes
 * written through it.
 */
package nut.java.portable.lib.common.security.core;

import java.security.DigestOutputStream;

import nut.java.portable.lib.common.io.core.CommonOutStream;
import nut.java.portable.reflect.common.API;

@API
public abstract class DigestOutStream extends CommonOutStream<DigestOutputStream>
{
    public abstract Digest digest();
}
