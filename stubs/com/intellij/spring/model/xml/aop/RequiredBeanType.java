// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.aop.RequiredBeanType.
package com.intellij.spring.model.xml.aop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RequiredBeanType {
  String[] value();
}
