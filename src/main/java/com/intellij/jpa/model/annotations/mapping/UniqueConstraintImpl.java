/*
 * Wraps one UniqueConstraint annotation, held by reference, and exposes its columnNames attribute
 * as a list of string attribute elements. TableBaseImpl's uniqueConstraints attribute builds one
 * of these per nested annotation, using UNIQUE_CONSTRAINT_ANNO_META declared here.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.UniqueConstraint;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UniqueConstraintImpl extends CommonModelElement.PsiBase implements UniqueConstraint, JamElement {

  public static final JamStringAttributeMeta.Collection<String> COLUMN_NAMES_VALUE_META = JamAttributeMeta.collectionString("columnNames");
  public static final JamAnnotationMeta UNIQUE_CONSTRAINT_ANNO_META = new JamAnnotationMeta("javax.persistence.UniqueConstraint").addAttribute(COLUMN_NAMES_VALUE_META);

  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;

  public UniqueConstraintImpl(PsiElementRef<PsiAnnotation> psiAnnotation) {
    myPsiAnnotation = psiAnnotation;
  }

  /**
   * The PSI element here is the annotation itself, not the member that owns it as in
   * TableBaseImpl.
   */
  @NotNull
  public PsiElement getPsiElement() {
    return myPsiAnnotation.getRoot();
  }


  /**
   * Delegates to COLUMN_NAMES_VALUE_META with the stored reference on every call.
   */
  public List<JamStringAttributeElement<String>> getColumnNames() {
    return COLUMN_NAMES_VALUE_META.getJam(myPsiAnnotation);
  }
}
