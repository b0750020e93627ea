package com.intellij.jsf.model.xml.converter;

import com.intellij.jsf.model.common.JsfCommonConverter;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.util.xml.GenericDomValue;

public interface JsfDomConverter extends FacesPresentationElement, JsfCommonConverter {
  GenericDomValue<String> getId();

  GenericDomValue<String> getConverterForClass();

  GenericDomValue<String> getConverterClass();
}
