package com.intellij.javaee.model.jam;

import com.intellij.jam.reflect.JamClassMeta;

/** A filter declared by a @WebFilter annotation on its class. */
public interface JamFilter extends com.intellij.jam.JamElement, com.intellij.javaee.web.CommonFilter {
  /**
   * Shared meta for building JamFilter elements from annotated classes.
   */
  JamClassMeta<JamFilter> FILTER_CLASS_META = new JamClassMeta<JamFilter>(JamFilter.class);

  com.intellij.psi.PsiElement getPsiElement();
}
