/*
 * Gives display names for two JSF model types and returns null for any other object.
 */
package com.intellij.jsf.ui;

import com.intellij.ide.presentation.PresentationProvider;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.converter.JsfDomConverter;

public class FacesPresentation extends PresentationProvider {

  public String getName(Object element) {
    if (element instanceof JsfDomConverter) {
      final JsfDomConverter converter = (JsfDomConverter)element;
      final String converterId = converter.getId().getStringValue();
      // A converter is named by its id, or by the class it converts for when no id is set.
      return converterId != null ? converterId : converter.getConverterForClass().getStringValue();
    } if (element instanceof FacesConfig) {
      return "Faces Config";
    }
    return null;
  }
}
