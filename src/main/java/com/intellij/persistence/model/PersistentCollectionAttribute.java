package com.intellij.persistence.model;

import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericValue;

/**
 * A collection of basic values or embeddables.
 */
public interface PersistentCollectionAttribute extends PersistentAttribute {
  /**
   * The element type of the collection, not the collection type itself.
   */
  GenericValue<PsiType> getComponentType();
}
