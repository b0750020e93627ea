/*
 * Lets read/write access highlighting work on elements whose model object is a persistent
 * attribute. The element is mapped to the attribute's Java member, and every question is passed on
 * to the detector that findDetector returns for that member. Expression access is decided by the
 * other registered detectors.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaReadWriteAccessDetector extends ReadWriteAccessDetector {

  @Override
  public boolean isReadWriteAccessible(PsiElement element) {
    PsiMember member = getPsiMember(element);
    return member != null && findDetector(member) != null;
  }

  @Override
  public boolean isDeclarationWriteAccess(PsiElement element) {
    PsiMember member = getPsiMember(element);
    // The detector found for the member is used with no null check, which relies on
    // isReadWriteAccessible having held for the element.
    return getDetectorSafe(member).isDeclarationWriteAccess(member);
  }

  @Override
  public Access getReferenceAccess(PsiElement referencedElement, PsiReference reference) {
    PsiMember member = getPsiMember(referencedElement);
    return getDetectorSafe(member).getReferenceAccess(member, reference);
  }

  @Override
  public Access getExpressionAccess(PsiElement expression) {
    // Every registered detector except this one is asked, which avoids recursion. The first answer
    // other than Read wins, and Read is returned when all of them answer Read.
    for (ReadWriteAccessDetector detector : Extensions.getExtensions(ReadWriteAccessDetector.EP_NAME)) {
      if (detector instanceof JpaReadWriteAccessDetector) {
        continue;
      }
      final Access access = detector.getExpressionAccess(expression);
      if (access != ReadWriteAccessDetector.Access.Read) {
        return access;
      }
    }
    return ReadWriteAccessDetector.Access.Read;
  }

  @Nullable
  public static PsiMember getPsiMember(PsiElement element) {
    // Only a persistent attribute maps to a member; any other model object, or none, gives null.
    Object jam = JamCommonUtil.getModelObject(element);
    if (jam instanceof PersistentAttribute) {
      return ((PersistentAttribute)jam).getPsiMember();
    }
    return null;
  }

  @NotNull
  private static ReadWriteAccessDetector getDetectorSafe(PsiElement element) {
    ReadWriteAccessDetector detector = findDetector(element);
    //noinspection ConstantConditions
    return detector;
  }
}
