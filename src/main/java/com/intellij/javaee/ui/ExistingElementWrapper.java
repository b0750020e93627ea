package com.intellij.javaee.ui;

/**
 * An existing element edited in a dialog: the edits go into the element itself.
 */
public class ExistingElementWrapper<T> implements DialogElementWrapper<T> {
  private final T myExistingElement;

  public ExistingElementWrapper(T existingElement) {
    myExistingElement = existingElement;
  }

  public T getExistingElement() {
    return myExistingElement;
  }

  public T getElement() {
    return myExistingElement;
  }

  /**
   * Nothing to create: the edits go straight into the existing element.
   */
  public T save() {
    return myExistingElement;
  }
}
