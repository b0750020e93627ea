// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.aop.TypedBeanResolveConverter.
package com.intellij.spring.model.xml.aop;

public interface TypedBeanResolveConverter {
}
