/*
 * Models a class annotated with javax.ejb.ApplicationException, giving the class itself and the
 * annotation's rollback attribute as generic values. Both getters look the annotation up again on
 * the stored class, so they reflect edits to it. EjbJamContributor registers
 * APPLICATION_EXCEPTION_META for classes carrying that annotation.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.ejb.ApplicationException;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

public class ApplicationExceptionImpl extends CommonModelElement.PsiBase implements ApplicationException, JamElement {
  public static final JamClassMeta<ApplicationExceptionImpl> APPLICATION_EXCEPTION_META = new JamClassMeta<ApplicationExceptionImpl>(null, ApplicationExceptionImpl.class);
  private final PsiClass myPsiClass;

  public ApplicationExceptionImpl(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  /**
   * The class is the value, and the annotation found on it (null if it is absent) is passed along
   * with it.
   */
  public GenericValue<PsiClass> getExceptionClass() {
    return AnnotationGenericValue.getInstance(myPsiClass, AnnotationUtil.findAnnotation(myPsiClass, new String[]{"javax.ejb.ApplicationException"}), null);
  }

  /**
   * Reads rollback as a Boolean from a fresh lookup of the same annotation.
   */
  public GenericValue<Boolean> getRollback() {
    return AnnotationModelUtil.getObjectValue(AnnotationUtil.findAnnotation(myPsiClass, new String[]{"javax.ejb.ApplicationException"}), "rollback", Boolean.class);
  }

  @NotNull
  public PsiElement getPsiElement() {
    return myPsiClass;
  }
}
