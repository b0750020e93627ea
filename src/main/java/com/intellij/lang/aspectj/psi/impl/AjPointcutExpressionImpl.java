/*
 * Lazily parsed PSI element that holds an AspectJ pointcut expression and supplies a local AOP
 * model for it. The model searches advised elements within the element's module and that module's
 * dependencies.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.aop.LocalAopModel;
import com.intellij.aop.psi.AllAdvisedElementsSearcher;
import com.intellij.aop.psi.AopPointcutExpressionHolder;
import com.intellij.aop.psi.PsiPointcutExpression;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class AjPointcutExpressionImpl extends LazyParseablePsiElement implements AopPointcutExpressionHolder {
  /**
   * Created on the first getAopModel call and reused for as long as this element lives; nothing
   * shown here resets it.
   */
  private LocalAopModel myModel;

  public AjPointcutExpressionImpl(final CharSequence buffer) {
    super(AspectJElementType.AJ_POINTCUT_EXPRESSION, buffer);
  }

  public PsiPointcutExpression getPointcutExpression() {
    return PsiTreeUtil.getChildOfType(this, PsiPointcutExpression.class);
  }

  /**
   * Synchronizing makes concurrent first calls on one element share a single model instance.
   */
  @NotNull
  public synchronized LocalAopModel getAopModel() {
    if (myModel == null) {
      final Module module = ModuleUtil.findModuleForPsiElement(this);
      // An element outside any module gets an empty scope, so its searcher finds no advised
      // elements.
      final GlobalSearchScope scope = module != null ? GlobalSearchScope.moduleWithDependenciesScope(module) : GlobalSearchScope.EMPTY_SCOPE;
      myModel = new LocalAopModel(this, null, new AllAdvisedElementsSearcher(getManager(), scope));
    }
    return myModel;
  }

  public String toString() {
    return "AjPointcutExpression:'" + getText()+"'";
  }
}
