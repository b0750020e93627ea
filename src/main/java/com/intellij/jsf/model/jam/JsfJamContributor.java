package com.intellij.jsf.model.jam;

import com.intellij.jsf.model.jam.application.JsfJamResourceDependencies;
import com.intellij.jsf.model.jam.application.JsfJamResourceDependency;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;

/**
 * Registers JAM metas for classes declaring the resources they depend on, so the name and library
 * of each dependency get resource references.
 */
public class JsfJamContributor extends SemContributor {
  public void registerSemProviders(SemRegistrar registrar) {
    // The single annotation and its container annotation are registered separately, so a class
    // using either form gets a meta.
    JsfJamResourceDependency.META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("javax.faces.application.ResourceDependency"));
    JsfJamResourceDependencies.META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("javax.faces.application.ResourceDependencies"));
  }
}
