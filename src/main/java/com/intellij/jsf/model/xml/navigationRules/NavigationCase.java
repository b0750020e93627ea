package com.intellij.jsf.model.xml.navigationRules;

import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.openapi.paths.PathReference;
import com.intellij.util.xml.GenericDomValue;

public interface NavigationCase extends FacesPresentationElement {
  GenericDomValue<String> getFromAction();

  GenericDomValue<String> getFromOutcome();

  GenericDomValue<PathReference> getToViewId();
}
