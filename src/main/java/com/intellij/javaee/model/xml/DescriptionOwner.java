package com.intellij.javaee.model.xml;

import java.util.List;

/**
 * Element that holds a list of descriptions and can add a new one.
 */
public interface DescriptionOwner extends JavaeeDomModelElement {
  List<Description> getDescriptions();

  Description addDescription();
}
