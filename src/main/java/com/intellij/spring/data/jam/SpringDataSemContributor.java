/*
 * Registers the @RepositoryDefinition JAM model, so that each non-annotation class carrying that
 * annotation is wrapped as a SpringRepositoryDefinition.
 */
package com.intellij.spring.data.jam;

import com.intellij.patterns.PsiClassPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.spring.data.constants.SpringDataClassesConstants;

public class SpringDataSemContributor extends SemContributor {
  public void registerSemProviders(SemRegistrar registrar) {
    // Annotation types are excluded, so only ordinary classes and interfaces match.
    PsiClassPattern psiClassPattern = PsiJavaPatterns.psiClass().nonAnnotationType();
    SpringRepositoryDefinition.META.register(registrar, psiClassPattern.withAnnotation(SpringDataClassesConstants.REPOSITORY_ANNOTATION));
  }
}
