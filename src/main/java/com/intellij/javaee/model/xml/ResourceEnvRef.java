/*
 * Resource environment reference element with a name and a type read as a PsiClass value.
 */
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.psi.PsiClass;

public interface ResourceEnvRef extends ResourceReference {
  GenericDomValue<String> getResourceEnvRefName();

  GenericDomValue<PsiClass> getResourceEnvRefType();
}
