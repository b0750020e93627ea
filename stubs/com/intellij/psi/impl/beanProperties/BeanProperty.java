// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.beanProperties.BeanProperty.
package com.intellij.psi.impl.beanProperties;

public interface BeanProperty {
}
