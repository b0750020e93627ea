/*
 * An attribute holding an embeddable, whose class is given as a GenericValue of PsiClass.
 */
package com.intellij.persistence.model;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

public interface PersistentEmbeddedAttribute extends PersistentAttribute {
  GenericValue<PsiClass> getTargetEmbeddableClass();
}
