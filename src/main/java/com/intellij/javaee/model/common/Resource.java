/*
 * Reference to a resource that adds an authentication type, a shareable flag, a description and a
 * type class to the common reference values.
 */
package com.intellij.javaee.model.common;

import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

public interface Resource extends JavaeeReference {
  GenericValue<ResAuth> getAuthenticationType();
  GenericValue<Boolean> isShareable();
  GenericValue<String> getDescription();
  GenericValue<PsiClass> getType();
}
