package com.intellij.javaee.model.jam;

import com.intellij.jam.reflect.JamClassMeta;

/** A servlet declared by a @WebServlet annotation on its class; it is its own mapping (the annotation holds the URL patterns). */
public interface JamServlet extends com.intellij.jam.JamElement, com.intellij.javaee.web.CommonServlet, com.intellij.javaee.web.CommonServletMapping<com.intellij.javaee.web.CommonServlet> {
  /**
   * Shared meta. A JamServlet is also its own mapping, so one element serves both roles.
   */
  JamClassMeta<JamServlet> SERVLET_CLASS_META = new JamClassMeta<JamServlet>(JamServlet.class);

  com.intellij.psi.PsiElement getPsiElement();
}
