/*
 * Model of one navigation case in a faces config: the action and outcome it matches and the view
 * it leads to, each read through a GenericDomValue.
 */
package com.intellij.jsf.model.xml.navigationRules;

import com.intellij.jsf.impl.converters.FacesPathReferenceConverterImpl;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.openapi.paths.PathReference;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericDomValue;

public interface NavigationCase extends FacesPresentationElement {
  GenericDomValue<String> getFromAction();

  GenericDomValue<String> getFromOutcome();

  /**
   * FacesPathReferenceConverterImpl turns the target view id into a PathReference instead of
   * leaving it as plain text.
   */
  @Convert(FacesPathReferenceConverterImpl.class)
  GenericDomValue<PathReference> getToViewId();
}
