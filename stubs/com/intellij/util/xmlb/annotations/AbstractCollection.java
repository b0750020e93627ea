// Stand-in for the host IDE (not rebuilt): com.intellij.util.xmlb.annotations.AbstractCollection.
package com.intellij.util.xmlb.annotations;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface AbstractCollection {
  boolean surroundWithTag() default true;
  Class[] elementTypes() default {};
}
