// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.beanProperties.CreateBeanPropertyFix.
package com.intellij.psi.impl.beanProperties;

public interface CreateBeanPropertyFix {
}
