/*
 * The converter element of a faces config, also typed as the common converter. Its id comes from
 * the converter-id tag, and its target class and converter class are plain strings. It is shown as
 * Converter with its own icon.
 */
package com.intellij.jsf.model.xml.converter;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jsf.model.common.JsfCommonConverter;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.jsf.ui.FacesPresentation;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

@Presentation(typeName = "Converter", icon = "/resources/icons/converter.png", provider = FacesPresentation.class)
public interface JsfDomConverter extends FacesPresentationElement, JsfCommonConverter {
  @SubTag("converter-id")
  GenericDomValue<String> getId();

  GenericDomValue<String> getConverterForClass();

  GenericDomValue<String> getConverterClass();
}
