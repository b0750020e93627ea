/*
 * Activation config property of a message-driven bean; only its property name is exposed here.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.util.xml.GenericValue;

public interface ActivationConfigProperty extends JavaeeModelElement {
  GenericValue<String> getPropertyName();
}
