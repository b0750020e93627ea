/*
 * Registers SpringJpaRepositoryPsiReferenceProvider for method elements whose containing class
 * counts as a Spring Data repository under SpringDataUtil.isRepository.
 */
package com.intellij.spring.data.references;

import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.spring.data.util.SpringDataUtil;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class SpringDataReferenceContributor extends PsiReferenceContributor {

  @Override
  public void registerReferenceProviders(PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(
        PsiJavaPatterns.psiMethod().with(new PatternCondition<PsiMethod>("SpringDataRepository") {
          @Override
          public boolean accepts(@NotNull final PsiMethod psiMethod, final ProcessingContext context) {
            final PsiClass containingClass = psiMethod.getContainingClass();
            // A method without a containing class is rejected before the repository check runs,
            // which also keeps a null away from isRepository.
            return containingClass != null && SpringDataUtil.isRepository(containingClass);
          }
        }),
        new SpringJpaRepositoryPsiReferenceProvider(),
        100.0);
  }
}
