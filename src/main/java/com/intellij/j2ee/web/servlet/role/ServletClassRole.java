/*
 * Links a PSI class to the servlet in a web app that names it as its servlet class, wrapping the
 * servlet found so callers can reach it.
 */
package com.intellij.j2ee.web.servlet.role;

import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiClass;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ServletClassRole {
  private final Servlet myServlet;

  private ServletClassRole(final Servlet servlet) {
    myServlet = servlet;
  }

  public final Servlet getServlet() {
    return myServlet;
  }

  @Nullable
  public static ServletClassRole getClassRole(final PsiClass psiClass, @Nullable final WebApp webApp) {
    // A null class or null web app yields null without searching.
    if (psiClass == null || webApp == null) return null;
    final List<Servlet> servlets = webApp.getServlets();
    // Takes the first servlet whose servlet-class value equals the given class; if none matches,
    // no role is created and null is returned.
    final Servlet servlet = ContainerUtil.find(servlets, new Condition<Servlet>() {
      public boolean value(final Servlet object) {
        return psiClass.equals(object.getServletClass().getValue());
      }
    });
    return servlet == null ? null : new ServletClassRole(servlet);
  }
}
