/*
 * Map key class model, holding the key class as a PsiClass value.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

public interface MapKeyClass {
  GenericValue<PsiClass> getClazz();
}
