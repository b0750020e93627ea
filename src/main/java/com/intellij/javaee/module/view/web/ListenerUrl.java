/*
 * Builds a path array for a listener from its project, web facet, the listener itself and its
 * class. It returns null if the listener belongs to no web facet or its class does not resolve.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ListenerUrl {
  @Nullable
  public static Object[] getPath(@NotNull final CommonListener listener) {
    final WebFacet webFacet = WebUtil.getWebFacet(listener);
    if (webFacet == null) return null;
    PsiClass psiClass = listener.getPsiClass();
    if (psiClass == null) return null;
    return new Object[]{webFacet.getModule().getProject(), webFacet, listener, psiClass};
  }

}
