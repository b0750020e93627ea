/*
 * Application exception entry of an EJB assembly descriptor: the exception class, resolved to a
 * class, and its rollback flag.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.psi.PsiClass;

public interface ApplicationException extends JavaeeDomModelElement, com.intellij.javaee.model.common.ejb.ApplicationException {
  GenericDomValue<PsiClass> getExceptionClass();

  GenericDomValue<Boolean> getRollback();
}
