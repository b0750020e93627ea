/*
 * Bundles the module, containing file, element and EL expression holder for one variable lookup.
 * JsfElVariablesProvider builds a context and hands it to each contributor and to the cached-value
 * provider. The constructor is the only place the fields are set.
 */
package com.intellij.jsf.el;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.el.ELExpressionHolder;

import org.jetbrains.annotations.NotNull;

public class ELVariableProcessingContext {

  private Module myModule;
  private PsiFile myContainingFile;
  private PsiElement myElement;
  private ELExpressionHolder myExpressionHolder;

  public ELVariableProcessingContext(Module module, PsiFile containingFile, PsiElement element, ELExpressionHolder expressionHolder) {
    myModule = module;
    myContainingFile = containingFile;
    myElement = element;
    myExpressionHolder = expressionHolder;
  }

  public Module getModule() {
    return myModule;
  }

  public PsiFile getContainingFile() {
    return myContainingFile;
  }

  public PsiElement getElement() {
    return myElement;
  }

  public ELExpressionHolder getExpressionHolder() {
    return myExpressionHolder;
  }

  public static ELVariableProcessingContext create(@NotNull Module module, @NotNull PsiFile containingFile, @NotNull PsiElement element, @NotNull ELExpressionHolder expressionHolder) {
    return new ELVariableProcessingContext(module, containingFile, element, expressionHolder);
  }

  /**
   * Derived from the module, so it needs a non-null module.
   */
  public Project getProject() {
    return myModule.getProject();
  }
}
