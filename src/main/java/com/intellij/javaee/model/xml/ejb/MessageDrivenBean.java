package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.enums.TransactionType;
import com.intellij.psi.PsiClass;

/**
 * A message-driven bean. It has no home interfaces, so it extends EjbBase, not EjbWithHome.
 */
public interface MessageDrivenBean extends EjbBase, com.intellij.javaee.model.common.ejb.MessageDrivenBean {
  GenericDomValue<PsiClass> getMessagingType();

  GenericDomValue<TransactionType> getTransactionType();

  GenericDomValue<String> getMessageSelector();

  GenericDomValue<String> getAcknowledgeMode();

  /**
   * Whether the bean is described in the EJB 2.0 way that knows only JMS message listeners.
   */
  boolean usesOldJmsOnlyStyle();
}
