/*
 * Marks a class as used when it carries any of the listed JSF annotations, so the IDE treats it as
 * referenced even without explicit references. It never reports implicit reads or writes.
 */
package com.intellij.jsf.model.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NonNls;

public class JsfImplicitUsageProvider implements ImplicitUsageProvider {
  /**
   * Fully qualified annotation names. Carrying at least one of them is enough.
   */
  @NonNls private static final List<String> ANNOTATIONS = Arrays.asList(
    "javax.faces.bean.ManagedBean",
    "javax.faces.bean.ManagedProperty",
    "javax.faces.render.FacesBehaviorRenderer",
    "javax.faces.component.FacesComponent",
    "javax.faces.convert.FacesConverter",
    "javax.faces.render.FacesRenderer",
    "javax.faces.validator.FacesValidator",
    "javax.faces.event.ListenerFor",
    "javax.faces.event.ListenersFor"
  );

  public boolean isImplicitUsage(PsiElement element) {
    // Only classes can match; any other kind of element gives false.
    return element instanceof PsiClass && AnnotationUtil.isAnnotated((PsiClass)element, ANNOTATIONS);
  }

  public boolean isImplicitRead(PsiElement element) {
    return false;
  }

  public boolean isImplicitWrite(PsiElement element) {
    return false;
  }
}
