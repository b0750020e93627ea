/*
 * Message-driven bean view: its message listener interface class and its activation config
 * properties, on top of the non-entity values.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import java.util.List;

public interface MessageDrivenBean extends NonEntityBean {
  GenericValue<PsiClass> getMessageListenerInterface();
  List<? extends ActivationConfigProperty> getActivationConfigProperties();
}
