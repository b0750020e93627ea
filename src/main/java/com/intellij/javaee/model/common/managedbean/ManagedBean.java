/*
 * Managed bean of the model: its name and its bean class, plus what EnvironmentGroup provides.
 */
package com.intellij.javaee.model.common.managedbean;

import com.intellij.javaee.model.common.EnvironmentGroup;

public interface ManagedBean extends EnvironmentGroup {
  com.intellij.util.xml.GenericValue<String> getBeanName();
  com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getBeanClass();
}
