/*
 * Extension point for plugins tied to named JSF variable resolvers: acceptVariableResolver reports
 * whether a provider handles a resolver name in a module, and addVars appends that module's
 * variables.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.psi.jsp.JspImplicitVariable;

import java.util.List;

public interface CustomJsfVariableResolverProvider {
  ExtensionPointName<CustomJsfVariableResolverProvider> EP_NAME = ExtensionPointName.create("com.intellij.javaee.jsp.el.customJsfVariableResolver");

  boolean acceptVariableResolver(String variableResolverName, Module module);
  void addVars(List<JspImplicitVariable> vars, Module module);
}
