/*
 * A filter in the web model: its name, its class, and the URL patterns and servlets it applies to,
 * each servlet given as a typed value.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import java.util.List;

public interface CommonFilter extends CommonModelElement {
  GenericValue<String> getFilterName();

  PsiClass getPsiClass();

  List<? extends GenericValue<String>> getUrlPatterns();

  List<? extends GenericValue<? extends CommonServlet>> getServletNames();
}
