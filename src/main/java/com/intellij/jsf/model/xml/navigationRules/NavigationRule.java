/*
 * Model of a navigation rule: the view it applies from, its list of navigation cases, and a method
 * that appends a new case.
 */
package com.intellij.jsf.model.xml.navigationRules;

import com.intellij.jsf.impl.converters.AsteriskPathReferenceConverterImpl;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.openapi.paths.PathReference;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericDomValue;

import java.util.List;

public interface NavigationRule extends FacesPresentationElement {
  /**
   * FacesPageGraphDataModel reads a trailing "*" here as a prefix pattern, so this converter has
   * to accept such patterns.
   */
  @Convert(AsteriskPathReferenceConverterImpl.class)
  GenericDomValue<PathReference> getFromViewId();

  List<NavigationCase> getNavigationCases();

  NavigationCase addNavigationCase();
}
