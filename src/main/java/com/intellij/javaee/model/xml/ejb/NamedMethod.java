/*
 * A method named within an interceptor binding, with optional parameter types that select the
 * overload.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.psi.PsiMethod;

public interface NamedMethod extends JavaeeDomModelElement {
  GenericDomValue<PsiMethod> getMethodName();

  GenericDomValue<PsiMethod> getMethod();

  MethodParams getMethodParams();
}
