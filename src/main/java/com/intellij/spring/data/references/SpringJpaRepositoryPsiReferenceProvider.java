/*
 * Supplies references for the repository methods matched by SpringDataReferenceContributor. As
 * written, it returns an empty array for every element.
 */
package com.intellij.spring.data.references;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class SpringJpaRepositoryPsiReferenceProvider extends PsiReferenceProvider {

  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
    return new PsiReference[0];
  }
}
