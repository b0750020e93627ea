package com.intellij.javaee.ui;

import com.intellij.javaee.facet.JavaeeFacet;

/**
 * A new element of the class edited in a dialog of the facet: nothing exists until save, which creates the real
 * element (once).
 */
public abstract class NewElementWrapper<T> implements DialogElementWrapper<T> {
  private final Class<T> myElementClass;
  private final JavaeeFacet myFacet;
  /**
   * Null until the first save; after that, the created element, which later saves return again.
   */
  private T myElement;

  protected NewElementWrapper(Class<T> elementClass, JavaeeFacet facet) {
    myElementClass = elementClass;
    myFacet = facet;
  }

  /**
   * Called on the first save, and again only if it returned null before.
   */
  protected abstract T createRealElement();

  public Class<T> getElementClass() {
    return myElementClass;
  }

  public JavaeeFacet getFacet() {
    return myFacet;
  }

  public T getElement() {
    return myElement;
  }

  public T save() {
    if (myElement == null) myElement = createRealElement();
    return myElement;
  }
}
