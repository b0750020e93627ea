package com.intellij.spring.data.model.repository;

import com.intellij.spring.model.xml.DomSpringBean;

/**
 * Represents Spring Data namespace element
 * {@code <repository>}
 */
public interface Repository extends DomSpringBean, SpringDataDomElement  {


}
