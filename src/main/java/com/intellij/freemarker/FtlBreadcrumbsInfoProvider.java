/*
 * Supplies editor breadcrumbs for FreeMarker templates. Only directive and macro elements become
 * crumbs, and each is labelled by its tag's presentable name. The chain climbs through enclosing
 * template tags and stops below the root tag. No tooltip is given.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.xml.breadcrumbs.BreadcrumbsInfoProvider;

import org.jetbrains.annotations.NotNull;

public class FtlBreadcrumbsInfoProvider extends BreadcrumbsInfoProvider {

  @Override
  public Language[] getLanguages() {
    return new Language[] {FtlLanguage.INSTANCE};
  }

  @Override
  public boolean acceptElement(@NotNull PsiElement e) {
    return e instanceof FtlDirective || e instanceof FtlMacro;
  }

  @Override
  public PsiElement getParent(@NotNull PsiElement e) {
    FtlXmlTag tag = PsiTreeUtil.getParentOfType(e, FtlXmlTag.class);
    // Returning null for the root tag ends the chain, so the file-level root never shows as a
    // crumb.
    return tag instanceof FtlXmlRootTag ? null : tag;
  }

  @NotNull
  @Override
  public String getElementInfo(@NotNull PsiElement e) {
    // The cast works only if every element admitted by acceptElement is an FtlXmlTag; any other
    // element would throw ClassCastException here.
    FtlXmlTag tag = (FtlXmlTag) e;
    return tag.getPresentableName();
  }

  @Override
  public String getElementTooltip(@NotNull PsiElement e) {
    return null;
  }
}
