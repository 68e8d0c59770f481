package nut.java.portable.lib.common.shell.memory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The resource that holds the commands that the in-memory shell answers, as YAML (see {@link InMemoryCommandCollection}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PathCommandCollection {
    String value();
}
