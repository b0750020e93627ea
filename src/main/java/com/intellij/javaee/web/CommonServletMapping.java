/*
 * Ties one servlet, of the mapping's servlet type, to the URL patterns listed for it.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.util.xml.GenericValue;
import java.util.List;

public interface CommonServletMapping<T extends CommonServlet> extends CommonModelElement {
  T getServlet();

  List<? extends GenericValue<String>> getUrlPatterns();
}
