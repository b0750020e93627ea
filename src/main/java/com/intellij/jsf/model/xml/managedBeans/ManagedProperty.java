/*
 * A managed-property element. Its name converts through ManagedPropertyNameConverter into the bean
 * properties with a matching setter, or null when there are none, which FacesHighlightingVisitor
 * then reports as unresolved.
 */
package com.intellij.jsf.model.xml.managedBeans;

import com.intellij.jsf.impl.converters.ManagedPropertyNameConverter;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericDomValue;

import java.util.Set;

public interface ManagedProperty extends FacesPresentationElement {
  @Convert(ManagedPropertyNameConverter.class)
  GenericDomValue<Set<BeanProperty>> getPropertyName();
}
