// Stand-in for the host IDE (not rebuilt): com.intellij.spring.impl.model.DomSpringBeanImpl.
package com.intellij.spring.impl.model;

public class DomSpringBeanImpl {
}
