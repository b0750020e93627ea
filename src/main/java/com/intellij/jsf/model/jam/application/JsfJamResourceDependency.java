/*
 * Models a class annotated with ResourceDependency and reads its name and library attributes. Each
 * attribute has a converter that keeps the string as written and builds references on the
 * annotation literal. ANNO_META is public so that JsfJamResourceDependencies can reuse it for
 * entries nested in its value collection.
 */
package com.intellij.jsf.model.jam.application;

import com.intellij.jam.JamElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JsfJamResourceDependency implements JamElement {

  /* ---------- META DEFINITION ------------ */

  public static final JamStringAttributeMeta.Single<String> NAME_VALUE = JamAttributeMeta.singleString("name", new JsfResourceNameConverter());

  public static final JamStringAttributeMeta.Single<String> LIB_VALUE = JamAttributeMeta.singleString("library", new JsfResourceLibraryConverter());

  /**
   * NAME_VALUE and LIB_VALUE must be declared above this line because static initializers run in
   * order. The finished annotation meta is then attached to META below.
   */
  public static final JamAnnotationMeta ANNO_META =
    new JamAnnotationMeta("javax.faces.application.ResourceDependency")
      .addAttribute(NAME_VALUE)
      .addAttribute(LIB_VALUE);

  public static final JamClassMeta<JsfJamResourceDependency> META = new JamClassMeta<JsfJamResourceDependency>(JsfJamResourceDependency.class).addAnnotation(ANNO_META);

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
