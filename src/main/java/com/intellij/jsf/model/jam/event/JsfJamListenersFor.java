/*
 * JAM element for a class carrying the plural listener annotation. META is its class meta, and JAM
 * implements the marked abstract methods: one returns the annotated class and the other reports
 * whether that class is still valid.
 */
package com.intellij.jsf.model.jam.event;

import com.intellij.jam.JamElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

/**
 * A class annotated with javax.faces.event.ListenersFor.
 */
public abstract class JsfJamListenersFor implements JamElement {
  public static final JamClassMeta<JsfJamListenersFor> META = new JamClassMeta<JsfJamListenersFor>(JsfJamListenersFor.class);

  @JamPsiConnector
  @NotNull
  public abstract PsiClass getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();
}
