/*
 * A servlet in the web model: its name, its class, and the URL patterns under which it is mapped.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import java.util.List;

public interface CommonServlet extends CommonModelElement {
  GenericValue<String> getServletName();

  PsiClass getPsiClass();

  List<? extends GenericValue<String>> getUrlPatterns();
}
