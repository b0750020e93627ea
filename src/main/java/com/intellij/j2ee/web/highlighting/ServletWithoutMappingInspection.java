/*
 * Inspection of web.xml that reports servlets and filters no mapping refers to. Each check builds
 * a map keyed by the servlet or filter each mapping resolves to, then reports every declared
 * element absent from that map.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.FilterMapping;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementsInspection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ServletWithoutMappingInspection extends DomElementsInspection<WebApp> {

  public ServletWithoutMappingInspection() {
    super(WebApp.class);
  }

  public void checkFileElement(final DomFileElement<WebApp> webAppDomFileElement, final DomElementAnnotationHolder holder) {
    final WebApp webApp = webAppDomFileElement.getRootElement();

    checkServlets(webApp, holder);

    checkFilters(webApp, holder);
  }


  private static void checkServlets(final WebApp webApp, final DomElementAnnotationHolder holder) {
    final List<Servlet> servlets = webApp.getServlets();
    final List<ServletMapping> servletMappings = webApp.getServletMappings();
    // With no servlets declared there is nothing to report, so the mapping scan is skipped.
    if(servlets.isEmpty()) return;

    // Used only for key lookups; several mappings for one servlet overwrite each other, which does
    // not change the result.
    final Map<CommonServlet, ServletMapping> map = new HashMap<CommonServlet, ServletMapping>(servletMappings.size());
    for (final ServletMapping mapping : servletMappings) {
      final CommonServlet servlet = mapping.getServlet();
      // Mappings whose servlet reference does not resolve are skipped, so they count for no
      // servlet.
      if(servlet != null) map.put(servlet, mapping);
    }

    for (final Servlet servlet : servlets) {
      // Only servlets with an actual servlet-name tag are reported, since the problem is attached
      // to that tag.
      if(!map.containsKey(servlet) && servlet.getServletName().getXmlElement() != null) {
        holder.createProblem(servlet.getServletName(), "Servlet should have a mapping");
      }
    }

  }

  private static void checkFilters(final WebApp webApp, final DomElementAnnotationHolder holder) {
    final List<Filter> filters = webApp.getFilters();
    final List<FilterMapping> filterMappings = webApp.getFilterMappings();
    if(filters.isEmpty()) return;

    final Map<CommonFilter, FilterMapping> map = new HashMap<CommonFilter, FilterMapping>();

    for (final FilterMapping mapping : filterMappings) {
      // The filter is found by resolving the mapping's filter-name reference.
      final Filter filter = mapping.getFilterName().getValue();
      if(filter != null) map.put(filter, mapping);
    }

    for (final Filter filter : filters) {
      // As with servlets, only filters with an actual filter-name tag get a problem.
      if(!map.containsKey(filter) && filter.getFilterName().getXmlElement() != null) {
        holder.createProblem(filter.getFilterName(), "Filter should have a mapping");
      }
    }

  }

  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return J2EEBundle.message("group.names.javaee.issues");
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return "Servlet Mapping Inspection";
  }

  @NotNull
  public String getShortName() {
    // Identifier of the inspection, distinct from the display name above.
    return "ServletWithoutMappingInspection";
  }
}
