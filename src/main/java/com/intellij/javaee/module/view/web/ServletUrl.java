/*
 * Builds a path array for a servlet from its project, web facet, the servlet itself and its class.
 * It returns null if the servlet belongs to no web facet or its class does not resolve.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServletUrl  {
  @Nullable
  public static Object[] getPath(@NotNull final CommonServlet servlet) {
    final WebFacet webFacet = WebUtil.getWebFacet(servlet);
    if (webFacet == null) return null;

    final PsiClass psiClass = servlet.getPsiClass();
    if (psiClass == null) return null;

    return new Object[]{webFacet.getModule().getProject(), webFacet, servlet, psiClass};
  }

}
