/*
 * Runtime annotation for types, naming a system property key and value; repeating it on one type
 * gathers the uses into the nested List container.
 */
package nut.java.portable.lib.common.io;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A Java system property that a test sets while it runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Repeatable(JavaProperty.List.class)
public @interface JavaProperty
{
    String key();

    String value();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface List
    {
        JavaProperty[] value();
    }
}
