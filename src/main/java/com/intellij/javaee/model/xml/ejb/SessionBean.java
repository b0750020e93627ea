/*
 * A session bean entry: besides home and component interfaces, it has a service endpoint class, a
 * session type and a transaction type.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.model.enums.TransactionType;
import com.intellij.psi.PsiClass;

public interface SessionBean extends EjbWithHome, com.intellij.javaee.model.common.ejb.SessionBean {
  GenericDomValue<PsiClass> getServiceEndpoint();

  GenericDomValue<SessionType> getSessionType();

  GenericDomValue<TransactionType> getTransactionType();
}
