package com.intellij.jsf.model.xml.managedBeans;

import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.util.xml.GenericDomValue;

import java.util.Set;

public interface ManagedProperty extends FacesPresentationElement {
  GenericDomValue<Set<BeanProperty>> getPropertyName();
}
