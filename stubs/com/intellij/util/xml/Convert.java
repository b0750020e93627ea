// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.Convert.
package com.intellij.util.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Convert {
  Class<? extends Converter> value();

  boolean soft() default false;
}
