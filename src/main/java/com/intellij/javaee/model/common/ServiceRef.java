/*
 * Web service reference that adds a value class, a WSDL location and a type class to the
 * reference.
 */
package com.intellij.javaee.model.common;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

public interface ServiceRef extends JavaeeReference {
  GenericValue<PsiClass> getValue();
  GenericValue<String> getWsdlLocation();
  GenericValue<PsiClass> getType();
}
