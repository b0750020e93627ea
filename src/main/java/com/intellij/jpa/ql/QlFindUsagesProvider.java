/*
 * Enables find-usages only for alias definitions and parameter definitions in query files. It
 * labels each kind for the usages view and builds names from element text, and it supplies no
 * words scanner and no help id.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.impl.QlFileImpl;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlFindUsagesProvider implements FindUsagesProvider {

  @Nullable
  public WordsScanner getWordsScanner() {
    return null;
  }

  public boolean canFindUsagesFor(@NotNull final PsiElement element) {
    return element instanceof QlAliasDefinition || element instanceof QlFileImpl.ParameterDefinition;
  }

  @Nullable
  public String getHelpId(@NotNull final PsiElement psiElement) {
    return null;
  }

  @NotNull
  public String getType(@NotNull final PsiElement element) {
    // Unrecognized elements fall back to their Java class name, so a type string is still
    // returned.
    return
        element instanceof QlAliasDefinition ? "Alias" :
        element instanceof QlFileImpl.ParameterDefinition ? "Parameter" :
        element.getClass().getName();
  }

  @NotNull
  public String getDescriptiveName(@NotNull final PsiElement element) {
    return getNodeText(element, false);
  }

  @NotNull
  public String getNodeText(@NotNull final PsiElement element, final boolean useFullName) {
    // An alias shows only its identifier's text, not the whole definition, while other elements
    // show their full text. useFullName has no effect, so descriptive and node text match.
    return
        element instanceof QlAliasDefinition ? ((QlAliasDefinition) element).getIdentifier().getText() : element.getText();
  }
  
}
