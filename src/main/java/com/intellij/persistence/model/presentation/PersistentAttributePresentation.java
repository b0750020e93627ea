/*
 * Presentation provider whose display name for a persistent attribute is the attribute's name.
 */
package com.intellij.persistence.model.presentation;

import com.intellij.ide.presentation.PresentationProvider;
import com.intellij.persistence.model.PersistentAttribute;

/** Presentation of persistent attributes: the attribute's name. */
public class PersistentAttributePresentation extends PresentationProvider<PersistentAttribute> {
  @Override
  public String getName(PersistentAttribute attribute) {
    // A null attribute gives null; otherwise the GenericValue from getName() is unwrapped.
    return attribute == null ? null : attribute.getName().getValue();
  }
}
