/*
 * Builds a path array for a filter from its project, the web facet type ID, the facet, the filter
 * itself and its class. It returns null when the filter belongs to no web facet or its class does
 * not resolve.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FilterUrl {
  @Nullable
  public static Object[] getPath(@NotNull CommonFilter filter) {
    final WebFacet webFacet = WebUtil.getWebFacet(filter);
    if (webFacet == null) return null;
    final PsiClass psiClass = filter.getPsiClass();
    if (psiClass == null) return null;
    return new Object[]{webFacet.getModule().getProject(), WebFacet.ID, webFacet, filter, psiClass};
  }
}
