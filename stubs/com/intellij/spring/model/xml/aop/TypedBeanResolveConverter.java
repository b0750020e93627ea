// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.aop.TypedBeanResolveConverter.
package com.intellij.spring.model.xml.aop;

import com.intellij.spring.model.converters.SpringBeanResolveConverter;

/**
 * Resolves a bean name to a bean of the types named by RequiredBeanType.
 */
public class TypedBeanResolveConverter extends SpringBeanResolveConverter {
}
