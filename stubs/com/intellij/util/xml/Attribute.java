// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.Attribute.
package com.intellij.util.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The name of the XML attribute a DOM getter stands for, where it differs from the getter's own name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Attribute {
  String value() default "";
}
