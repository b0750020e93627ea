/*
 * Abstracts how annotations are found, written and removed on an owner of type T, so callers such
 * as createMultiAnnotation can work on live PSI or on another representation. PSI_MANIPULATOR is
 * the direct implementation for modifier list owners: it builds annotations from text with the
 * project's element factory and edits the modifier list in place.
 */
package com.intellij.javaee.util;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.util.IncorrectOperationException;

/**
 * Adds, replaces and removes annotations on some owner, e.g. directly in the PSI or through a
 * refactoring that applies the changes later.
 */
public interface AnnotationManipulator<T> {
  /**
   * Changes the PSI right away.
   */
  AnnotationManipulator<PsiModifierListOwner> PSI_MANIPULATOR = new AnnotationManipulator<PsiModifierListOwner>() {
    public void addAnnotation(PsiModifierListOwner owner, String text, PsiAnnotation existing) throws IncorrectOperationException {
      // A null text does nothing, so callers may pass an optional annotation without checking.
      if (text == null) return;
      final PsiAnnotation annotation = JavaPsiFacade.getInstance(owner.getProject()).getElementFactory().createAnnotationFromText(text, owner);
      if (existing != null) {
        // With an existing annotation the new one takes its place; otherwise it goes before the
        // first child, making it the first entry of the modifier list.
        existing.replace(annotation);
      }
      else {
        final PsiModifierList list = owner.getModifierList();
        list.addBefore(annotation, list.getFirstChild());
      }
    }

    public void removeAnnotation(PsiModifierListOwner owner, PsiAnnotation existing) throws IncorrectOperationException {
      existing.delete();
    }

    public PsiAnnotation findAnnotation(PsiModifierListOwner owner, String annotationName) {
      final PsiModifierList list = owner.getModifierList();
      // An owner without a modifier list yields null rather than failing.
      return list == null ? null : list.findAnnotation(annotationName);
    }

    public PsiElement getElement(PsiModifierListOwner owner) {
      return owner;
    }
  };

  void addAnnotation(T owner, String text, PsiAnnotation existing) throws IncorrectOperationException;

  void removeAnnotation(T owner, PsiAnnotation existing) throws IncorrectOperationException;

  PsiAnnotation findAnnotation(T owner, String annotationName);

  PsiElement getElement(T owner);
}
