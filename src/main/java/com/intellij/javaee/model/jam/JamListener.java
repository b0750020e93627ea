package com.intellij.javaee.model.jam;

import com.intellij.jam.reflect.JamClassMeta;

/** A listener declared by a @WebListener annotation on its class. */
public interface JamListener extends com.intellij.jam.JamElement, com.intellij.javaee.model.CommonListener {
  /**
   * Shared meta for building JamListener elements from annotated classes.
   */
  JamClassMeta<JamListener> LISTENER_CLASS_META = new JamClassMeta<JamListener>(JamListener.class);

  com.intellij.psi.PsiElement getPsiElement();
}
