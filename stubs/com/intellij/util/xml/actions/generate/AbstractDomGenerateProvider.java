// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.actions.generate.AbstractDomGenerateProvider.
package com.intellij.util.xml.actions.generate;

import com.intellij.util.xml.DomElement;

/** Adds a child of the class from the live template named by the mapping id (none in the stand-in host). */
public abstract class AbstractDomGenerateProvider<T extends DomElement> extends DefaultGenerateElementProvider<T> {
  public AbstractDomGenerateProvider(String description, Class<? extends DomElement> childElementClass, String mappingId) {
    super(description, (Class<T>)childElementClass);
  }
}
