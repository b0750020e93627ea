/*
 * Named native query model: a PersistenceQuery that also holds its result class as a PsiClass
 * value.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

public interface NamedNativeQuery extends PersistenceQuery {
  GenericValue<PsiClass> getResultClass();
}
