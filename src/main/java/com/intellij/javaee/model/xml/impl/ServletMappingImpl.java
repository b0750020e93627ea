package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.CommonServlet;

/**
 * Implementation of servlet-mapping: the mapped servlet is the one of the same web-app with the mapping's servlet-name.
 */
public abstract class ServletMappingImpl extends BaseImpl implements ServletMapping {
  public CommonServlet getServlet() {
    final String name = getServletName().getStringValue();
    // Only servlets of the enclosing web-app are searched. True skips the mapping element itself.
    final WebApp webApp = getParentOfType(WebApp.class, true);
    // No servlet if the mapping has no name or sits outside a web-app.
    if (name == null || webApp == null) return null;
    for (Servlet servlet : webApp.getServlets()) {
      // The first servlet with the name wins. Later duplicates are never returned.
      if (name.equals(servlet.getServletName().getStringValue())) return servlet;
    }
    return null;
  }
}
