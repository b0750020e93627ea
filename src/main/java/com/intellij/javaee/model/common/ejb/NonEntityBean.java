/*
 * Common base of session and message-driven beans, adding the transaction management type.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.enums.TransactionType;
import com.intellij.util.xml.GenericValue;

public interface NonEntityBean extends EnterpriseBean {
  GenericValue<TransactionType> getTransactionManagementType();
}
