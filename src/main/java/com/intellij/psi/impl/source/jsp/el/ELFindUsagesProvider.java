/*
 * Declines find-usages for EL elements. canFindUsagesFor returns false and no words scanner is
 * supplied. The type, descriptive-name and node-text methods all return null, so only the help id
 * carries a real value.
 */
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ELFindUsagesProvider implements FindUsagesProvider {
  public WordsScanner getWordsScanner() {
    return null;
  }

  public boolean canFindUsagesFor(@NotNull final PsiElement psiElement) {
    return false;
  }

  @NotNull
  public String getType(@NotNull final PsiElement element) {
    return null;
  }

  @NotNull
  public String getDescriptiveName(@NotNull final PsiElement element) {
    return null;
  }

  public String getHelpId(@NotNull final PsiElement psiElement) {
    return "reference.dialogs.findUsages.other";
  }

  @NotNull
  public String getNodeText(@NotNull final PsiElement element, final boolean useFullName) {
    return null;
  }
}
