package com.intellij.javaee.model.common;

import com.intellij.pom.PomTarget;

/**
 * A POM target standing for a model element, for elements that have no better target (a named PSI
 * element) of their own. Two targets of the same element are equal.
 */
public class DefaultCommonModelTarget implements PomTarget {
  private final CommonModelElement myElement;

  public DefaultCommonModelTarget(CommonModelElement element) {
    myElement = element;
  }

  public CommonModelElement getCommonElement() {
    return myElement;
  }

  @Override
  public boolean equals(Object o) {
    // The element must not be null, because equality and hashing call it. Two targets of one
    // element are equal.
    return o instanceof DefaultCommonModelTarget && myElement.equals(((DefaultCommonModelTarget)o).myElement);
  }

  @Override
  public int hashCode() {
    return myElement.hashCode();
  }
}
