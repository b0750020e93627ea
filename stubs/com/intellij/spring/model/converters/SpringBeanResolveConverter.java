// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.converters.SpringBeanResolveConverter.
package com.intellij.spring.model.converters;

public class SpringBeanResolveConverter {
}
