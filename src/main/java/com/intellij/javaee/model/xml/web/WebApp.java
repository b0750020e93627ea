/*
 * Models the root of a web.xml file: version and metadata-complete attributes, display names and
 * context params. It also holds the servlets and filters with their mappings, plus listeners, MIME
 * mappings, welcome files, JSP configs and security roles. Each add method appends a new child of
 * its kind and returns it.
 */
package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.psi.PsiClass;
import java.util.List;
import com.intellij.javaee.model.enums.WebAppVersion;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.model.xml.Listener;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.util.xml.GenericAttributeValue;

public interface WebApp extends JndiEnvironmentRefsGroup, DescriptionOwner {
  /**
   * The version attribute is typed as the WebAppVersion enum.
   */
  GenericAttributeValue<WebAppVersion> getVersion();

  GenericAttributeValue<Boolean> getMetadataComplete();

  List<GenericDomValue<String>> getDisplayNames();

  List<ParamValue> getContextParams();

  ParamValue addContextParam();

  List<Servlet> getServlets();

  Servlet addServlet();

  List<ServletMapping> getServletMappings();

  ServletMapping addServletMapping();

  List<Filter> getFilters();

  Filter addFilter();

  List<FilterMapping> getFilterMappings();

  FilterMapping addFilterMapping();

  List<Listener> getListeners();

  Listener addListener();

  List<MimeMapping> getMimeMappings();

  List<WelcomeFileList> getWelcomeFileLists();

  List<JspConfig> getJspConfigs();

  List<SecurityRole> getSecurityRoles();

  SecurityRole addSecurityRole();
}
