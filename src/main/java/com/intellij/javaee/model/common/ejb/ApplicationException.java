/*
 * Application exception entry of the EJB model, giving the exception class and its rollback flag.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

public interface ApplicationException extends JavaeeModelElement {
  GenericValue<PsiClass> getExceptionClass();
  GenericValue<Boolean> getRollback();
}
