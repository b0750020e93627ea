package com.intellij.jsf.model.xml.managedBeans;

import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.util.xml.GenericDomValue;

public interface ManagedProperty extends FacesPresentationElement {
  GenericDomValue<String> getPropertyName();
}
