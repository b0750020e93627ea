/*
 * Message destination reference element with a name, a destination type class, a usage from
 * MessageDestinationUsage and a link text. As a ResourceReference it also has a mapped name,
 * injection targets and descriptions.
 */
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.enums.MessageDestinationUsage;
import com.intellij.psi.PsiClass;

public interface MessageDestinationRef extends ResourceReference {
  GenericDomValue<String> getMessageDestinationRefName();

  GenericDomValue<PsiClass> getMessageDestinationType();

  GenericDomValue<MessageDestinationUsage> getMessageDestinationUsage();

  GenericDomValue<String> getMessageDestinationLink();
}
