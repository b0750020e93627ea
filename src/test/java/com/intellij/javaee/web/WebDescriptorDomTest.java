/*
 * Checks the DOM file descriptions registered for web.xml, ejb-jar.xml and application.xml, and
 * the servlet-mapping check built on the web.xml model. The description helper scans the
 * registered descriptions for one whose root element class matches, and the file helper builds an
 * XML file that has nothing but a root tag name. The second test links two servlets and one
 * mapping into a WebApp. It runs ServletWithoutMappingInspection over that WebApp and collects
 * every element handed to the annotation holder.
 */
package com.intellij.javaee.web;

import com.intellij.j2ee.web.highlighting.ServletWithoutMappingInspection;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.model.xml.application.JavaeeApplicationImpl;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.impl.CmpFieldImpl;
import com.intellij.javaee.model.xml.impl.EjbRootElementImpl;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.Dom;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileDescription;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** The DOM descriptions registered for web.xml, ejb-jar.xml and application.xml, and the web.xml model they make. */
class WebDescriptorDomTest {
  /**
   * Returns the first registered description whose root element class is exactly the given
   * interface. The comparison is by identity, so a description rooted at a subtype does not match.
   * When nothing matches, fail throws, so the return never yields a value.
   */
  private static DomFileDescription<?> description(Class<?> rootClass) {
    for (DomFileDescription<?> description : Extensions.getExtensions(new ExtensionPointName<DomFileDescription<?>>("com.intellij.dom.fileDescription"))) {
      if (description.getRootElementClass() == rootClass) return description;
    }
    return fail("no DOM description for " + rootClass.getSimpleName());
  }

  /**
   * The file answers only the calls that lead to the root tag's name, and isMyFile is given a null
   * module. The tests therefore show that the descriptions decide from the root tag name alone:
   * "web-app" is claimed, but "web-fragment" is not.
   */
  private static XmlFile file(String rootTag) {
    final XmlTag tag = Dom.of(XmlTag.class, Map.of("getName", rootTag));
    return Dom.of(XmlFile.class, Map.of("getDocument", Dom.of(XmlDocument.class, Map.of("getRootTag", tag))));
  }

  @Test
  void descriptorsHaveDescriptionsWithTheFirstCommitImplementations() {
    assertTrue(description(WebApp.class).isMyFile(file("web-app"), null));
    assertFalse(description(WebApp.class).isMyFile(file("web-fragment"), null));
    assertTrue(description(EjbJar.class).isMyFile(file("ejb-jar"), null));
    assertSame(EjbRootElementImpl.class, description(EjbJar.class).getImplementations().get(EjbJar.class));
    assertSame(CmpFieldImpl.class, description(EjbJar.class).getImplementations().get(CmpField.class));
    assertTrue(description(JavaeeApplication.class).isMyFile(file("application"), null));
    assertSame(JavaeeApplicationImpl.class, description(JavaeeApplication.class).getImplementations().get(JavaeeApplication.class));
  }

  /**
   * Builds a servlet-name value whose string is the given name and whose XML element is an empty
   * tag; servlets and mappings are matched to each other by this string.
   */
  private static GenericDomValue<?> name(String name) {
    return Dom.of(GenericDomValue.class, Map.of("getStringValue", name, "getXmlElement", Dom.of(XmlTag.class, Map.of())));
  }

  @Test
  void onlyServletsWithoutMappingAreReported() {
    final Servlet login = Dom.of(Servlet.class, Map.of("getServletName", name("Login")));
    final Servlet orphan = Dom.of(Servlet.class, Map.of("getServletName", name("Orphan")));
    // The list starts empty and is filled after the WebApp exists, because the mapping's
    // getParentOfType has to return that WebApp, which already holds the list.
    final List<ServletMapping> mappings = new ArrayList<>();
    final WebApp webApp = Dom.of(WebApp.class, Map.of("getServlets", List.of(login, orphan), "getServletMappings", mappings, "getFilters", List.of()));
    // the servlet-mapping element as the host's DOM makes it from the web.xml description
    final Class<?> mappingClass = description(WebApp.class).getImplementations().get(ServletMapping.class);
    // getParentOfType answers webApp whatever it is asked. getServlet then looks up "Login" among
    // that WebApp's servlets and yields the login servlet, as the next line asserts.
    mappings.add((ServletMapping)Dom.impl(mappingClass, Map.of("getServletName", name("Login"), "getParentOfType", (Function<Object[], Object>)args -> webApp)));
    assertSame(login, mappings.get(0).getServlet());

    final List<DomElement> reported = new ArrayList<>();
    // createProblem records its first argument, the element the problem is placed on, and returns
    // null.
    final DomElementAnnotationHolder holder = Dom.of(DomElementAnnotationHolder.class, Map.of("createProblem", (Function<Object[], Object>)args -> {
      reported.add((DomElement)args[0]);
      return null;
    }));
    new ServletWithoutMappingInspection().checkFileElement(Dom.of(DomFileElement.class, Map.of("getRootElement", webApp)), holder);
    // Only the servlet named "Orphan" lacks a mapping. The problem is placed on its servlet-name
    // value, not on the Servlet element itself.
    assertEquals(List.of(orphan.getServletName()), reported);
  }
}
