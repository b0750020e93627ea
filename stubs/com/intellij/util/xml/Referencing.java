// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.Referencing.
package com.intellij.util.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Referencing {
  Class<? extends CustomReferenceConverter> value();

  boolean soft() default false;
}
