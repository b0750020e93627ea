/*
 * Model of a managed property that carries one value: the value's declared class, its text, and
 * whether it is null.
 */
package com.intellij.jsf.model.xml.managedBeans.propertyValue;

import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericDomValue;

public interface ValuableProperty extends ManagedProperty {
  GenericDomValue<PsiType> getPropertyClass();

  GenericDomValue<String> getValue();

  /**
   * ValuablePropertyImpl answers this by looking for a null-value subtag in the property's tag.
   */
  boolean isNullValue();
}
