// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.SubTagsList.
package com.intellij.util.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A DOM collection of sub-tags of several names, in document order; on an adder, tagName is the name of the
 * sub-tag it adds.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubTagsList {
  String[] value();

  String tagName() default "";
}
