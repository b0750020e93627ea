package com.intellij.jpa.ql.model;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supplies the persistence model for a query file; the first provider to answer wins.
 */
public interface QlModelProvider {
  ExtensionPointName<QlModelProvider> EP_NAME = ExtensionPointName.create("com.intellij.javaee.qlModelProvider");

  @Nullable
  QlModel getQlModel(@NotNull PsiElement psiElement);
}
