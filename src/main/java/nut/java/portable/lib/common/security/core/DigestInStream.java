/*
 * Abstract input stream over a DigestInputStream that exposes the Digest updated by the bytes read
 * through it.
 */
package nut.java.portable.lib.common.security.core;

import java.security.DigestInputStream;

import nut.java.portable.lib.common.io.core.CommonInStream;
import nut.java.portable.reflect.common.API;

@API
public abstract class DigestInStream extends CommonInStream<DigestInputStream>
{
    public abstract Digest digest();
}
