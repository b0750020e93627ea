/*
 * Extension point through which plugins add extra implicit variables for a given PSI file, each
 * provider appending its own variables to the caller's list.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspImplicitVariable;

import java.util.List;

public interface CustomJsfContextBeansProvider {
  ExtensionPointName<CustomJsfContextBeansProvider> EP_NAME = ExtensionPointName.create("com.intellij.javaee.jsp.el.customJsfContextBeansProvider");
  void addVars(List<JspImplicitVariable> vars, PsiFile psiFile);
}
