// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.aop.RequiredBeanType.
package com.intellij.spring.model.xml.aop;

public @interface RequiredBeanType {
}
