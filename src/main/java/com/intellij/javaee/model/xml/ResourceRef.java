/*
 * Resource reference element with a name, a resource type class, authentication from ResAuth and
 * sharing scope from ResSharingScope. It builds on ResourceGroup's mapped name and injection
 * targets.
 */
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.javaee.model.enums.ResSharingScope;
import com.intellij.psi.PsiClass;

public interface ResourceRef extends ResourceReference {
  GenericDomValue<String> getResRefName();

  GenericDomValue<PsiClass> getResType();

  GenericDomValue<ResAuth> getResAuth();

  GenericDomValue<ResSharingScope> getResSharingScope();
}
