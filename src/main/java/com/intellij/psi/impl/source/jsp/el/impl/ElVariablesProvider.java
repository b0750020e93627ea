/*
 * Defines the extension point for contributing implicit JSP EL variables: each registered provider
 * gets the enclosing element, the EL expression holder and an ELElementProcessor, and reports its
 * variables to that processor.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.el.ELExpressionHolder;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class ElVariablesProvider {
  @NonNls public static final ExtensionPointName<ElVariablesProvider> JSP_EL_IMPLICIT_VARIABLES_PROVIDER_EXTENSION_POINT =
    ExtensionPointName.create("com.intellij.javaee.jsp.elImplicitVariablesProvider");

  public abstract boolean processImplicitVariables(@NotNull PsiElement enclosing, @NotNull ELExpressionHolder el,
                                                   @NotNull ELElementProcessor processor);
}
