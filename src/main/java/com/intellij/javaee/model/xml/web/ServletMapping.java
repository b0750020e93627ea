/*
 * Models a servlet mapping that ties a servlet to URL patterns.
 */
package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.psi.PsiClass;
import java.util.List;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.CommonServletMapping;

public interface ServletMapping extends JavaeeDomModelElement, CommonServletMapping<CommonServlet> {
  /**
   * The servlet name is typed as Servlet, not a plain string, and addUrlPattern appends a new
   * pattern value.
   */
  GenericDomValue<Servlet> getServletName();

  List<GenericDomValue<String>> getUrlPatterns();

  GenericDomValue<String> addUrlPattern();
}
