/*
 * Checks that servlet and filter data holders, built from an existing element, copy their fields
 * into a target element through installTo. A servlet holder writes its class when it has one, or
 * else its JSP file, and leaves the other field as it was. A filter holder built from a filter
 * keeps that filter's name and takes a class set afterwards.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.web.FilterDataHolder;
import com.intellij.javaee.web.ServletDataHolder;
import com.intellij.util.xml.GenericDomValue;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ServletFilterDataHolderTest {
  /**
   * Each value starts at the given string, with null meaning unset.
   */
  private static Servlet servlet(String name, String className, String jspFile) {
    return Dom.of(Servlet.class, Map.of("getServletName", Dom.value(GenericDomValue.class, name),
                                        "getServletClass", Dom.value(GenericDomValue.class, className),
                                        "getJspFile", Dom.value(GenericDomValue.class, jspFile)));
  }

  @Test
  void servletGetsTheClassOrElseTheJspFile() {
    final Servlet target = servlet("old", null, null);
    final ServletDataHolder holder = new ServletDataHolder(servlet("Login", "a.Login", null));
    // This JSP file must be ignored, because the holder already has a class.
    holder.setJspFileName("/login.jsp");
    holder.installTo(target);
    assertEquals("Login", target.getServletName().getStringValue());
    assertEquals("a.Login", target.getServletClass().getStringValue());
    assertNull(target.getJspFile().getStringValue());

    final ServletDataHolder jspHolder = new ServletDataHolder(servlet("Page", null, "/page.jsp"));
    jspHolder.installTo(target);
    assertEquals("/page.jsp", target.getJspFile().getStringValue());
    // The earlier class survives: installing a holder that has only a JSP file does not clear it.
    assertEquals("a.Login", target.getServletClass().getStringValue());
  }

  @Test
  void editedFilterKeepsItsNameAndTakesTheNewClass() {
    final Filter filter = Dom.of(Filter.class, Map.of("getFilterName", Dom.value(GenericDomValue.class, "Auth"),
                                                      "getFilterClass", Dom.value(GenericDomValue.class, "a.Auth")));
    final FilterDataHolder holder = new FilterDataHolder(filter);
    // A holder built from the filter it edits must report its own name as unique.
    assertTrue(holder.checkNameIsUnique());
    holder.setClassName("b.Auth");
    holder.installTo(filter);
    assertEquals("Auth", filter.getFilterName().getStringValue());
    // Only the class changes; the name comes through installTo unchanged.
    assertEquals("b.Auth", filter.getFilterClass().getStringValue());
  }
}
