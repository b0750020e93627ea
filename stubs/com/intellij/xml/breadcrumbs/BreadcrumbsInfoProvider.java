// Stand-in for the host IDE (not rebuilt): com.intellij.xml.breadcrumbs.BreadcrumbsInfoProvider.
package com.intellij.xml.breadcrumbs;

public abstract class BreadcrumbsInfoProvider {

  public abstract com.intellij.lang.Language[] getLanguages();

  public abstract boolean acceptElement(com.intellij.psi.PsiElement e);

  public com.intellij.psi.PsiElement getParent(com.intellij.psi.PsiElement e) { return e.getParent(); }

  public abstract String getElementInfo(com.intellij.psi.PsiElement e);

  public String getElementTooltip(com.intellij.psi.PsiElement e) { return null; }
}
