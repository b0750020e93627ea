/*
 * Models a servlet declaration: name, class, JSP file, load-on-startup order and init params.
 */
package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.psi.PsiClass;
import java.util.List;
import com.intellij.javaee.web.CommonServlet;

public interface Servlet extends DescriptionOwner, CommonServlet {
  GenericDomValue<String> getServletName();

  GenericDomValue<PsiClass> getServletClass();

  GenericDomValue<String> getJspFile();

  GenericDomValue<Integer> getLoadOnStartup();

  List<ParamValue> getInitParams();

  ParamValue addInitParam();

  /**
   * The parent is typed as the WebApp that holds this servlet.
   */
  WebApp getParent();
}
