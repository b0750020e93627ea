/*
 * Models a class annotated with ResourceDependencies, whose value attribute holds a collection of
 * nested ResourceDependency annotations. The collection attribute reads each nested entry through
 * JsfJamResourceDependency.ANNO_META and wraps it as that type. Each entry inside the container is
 * therefore described by the same name and library attributes as a standalone ResourceDependency.
 */
package com.intellij.jsf.model.jam.application;

import com.intellij.jam.JamElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JsfJamResourceDependencies implements JamElement {

  /* ---------- META DEFINITION ------------ */
  private static final JamAnnotationAttributeMeta.Collection<JsfJamResourceDependency> RESOURCES_VALUES =
    JamAttributeMeta.annoCollection("value", JsfJamResourceDependency.ANNO_META, JsfJamResourceDependency.class);

  /**
   * RESOURCES_VALUES must be declared above this line. Static initializers run in textual order,
   * so a later declaration would still be null when it is added here.
   */
  private static final JamAnnotationMeta ANNO_META =
    new JamAnnotationMeta("javax.faces.application.ResourceDependencies").addAttribute(RESOURCES_VALUES);

  /**
   * Attaching ANNO_META to the class meta links the container annotation, with its value
   * collection, to the annotated class.
   */
  public static final JamClassMeta<JsfJamResourceDependencies> META = new JamClassMeta<JsfJamResourceDependencies>(JsfJamResourceDependencies.class).addAnnotation(ANNO_META);

  /* ---------- PSI STUFF ------------ */

  @JamPsiConnector
  @NotNull public abstract PsiClass getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @Nullable
  public PsiAnnotation getAnnotation() {
    return ANNO_META.getAnnotation(getPsiElement());
  }
}
