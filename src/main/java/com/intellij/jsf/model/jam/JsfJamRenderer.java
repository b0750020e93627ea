/*
 * Represents a class annotated with FacesRenderer as a JAM element, which JsfJamModel.getRenderers
 * lists. The framework binds each instance to its class through the abstract connector, and
 * getAnnotation exposes the annotation itself.
 */
package com.intellij.jsf.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JsfJamRenderer  implements JamElement {
  /* ---------- META DEFINITION ------------ */
  public static final JamClassMeta<JsfJamRenderer> META = new JamClassMeta<JsfJamRenderer>(JsfJamRenderer.class);
  /**
   * This annotation meta is used only to read the annotation and is never added to META, so META
   * declares no annotation attributes for renderers.
   */
  private final JamAnnotationMeta myMeta = new JamAnnotationMeta("javax.faces.render.FacesRenderer");

  /* ---------- PSI STUFF ------------ */

  @JamPsiConnector
  @NotNull public abstract PsiClass getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @Nullable public PsiAnnotation getAnnotation() {
    return myMeta.getAnnotation(getPsiElement());
  }
}
