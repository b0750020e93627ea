// Stand-in for the host IDE (not rebuilt): com.intellij.util.xmlb.annotations.Attribute.
package com.intellij.util.xmlb.annotations;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Attribute {
  String value() default "";
}
