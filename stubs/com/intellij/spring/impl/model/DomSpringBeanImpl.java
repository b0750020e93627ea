// Stand-in for the host IDE (not rebuilt): com.intellij.spring.impl.model.DomSpringBeanImpl.
package com.intellij.spring.impl.model;

import com.intellij.spring.model.xml.DomSpringBean;

/**
 * Base of the implementations of bean elements of Spring XML files.
 */
public abstract class DomSpringBeanImpl implements DomSpringBean {
}
