/*
 * Gives the servlets, servlet mappings, filters and listeners that a web application declares.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.model.CommonListener;
import java.util.List;

public interface WebModel {
  List<CommonServlet> getServlets();

  List<CommonServletMapping<CommonServlet>> getServletMappings();

  List<CommonFilter> getFilters();

  List<CommonListener> getListeners();
}
