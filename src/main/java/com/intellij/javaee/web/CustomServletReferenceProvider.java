package com.intellij.javaee.web;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Knows the pages that a servlet serves under its mapping (such as the faces servlet's), so a web path
 * mapped to that servlet refers to the page behind it.
 */
public interface CustomServletReferenceProvider {
  /**
   * The extension point under which providers are registered; the name must match the one declared
   * in the plugin descriptor.
   */
  ExtensionPointName<CustomServletReferenceProvider> EP_NAME = ExtensionPointName.create("com.intellij.javaee.web.customServletReferenceProvider");

  /** References from the element's path to the page it stands for; empty when this provider does not serve it. */
  @NotNull
  PsiReference[] createReferences(@NotNull PsiElement element, @Nullable ServletMappingInfo info, boolean soft);
}
