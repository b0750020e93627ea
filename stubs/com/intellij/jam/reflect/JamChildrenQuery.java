// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamChildrenQuery.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the annotated children (methods, fields, parameters) of a member.
 */
public abstract class JamChildrenQuery<Jam> {
  private final JamAnnotationMeta myAnnoMeta;

  protected JamChildrenQuery(JamAnnotationMeta annoMeta) {
    myAnnoMeta = annoMeta;
  }

  protected abstract PsiModifierListOwner[] getCandidates(PsiElement parent);

  protected abstract Jam create(PsiModifierListOwner child);

  public List<Jam> findChildren(PsiElementRef<? extends PsiElement> parentRef) {
    final List<Jam> result = new ArrayList<Jam>();
    final PsiElement parent = parentRef == null ? null : parentRef.getPsiElement();
    if (parent == null) return result;
    for (PsiModifierListOwner candidate : getCandidates(parent)) {
      if (myAnnoMeta.getAnnotation(candidate) == null) continue;
      final Jam jam = create(candidate);
      if (jam != null) result.add(jam);
    }
    return result;
  }

  public static <Jam> JamChildrenQuery<Jam> annotatedMethods(JamAnnotationMeta annoMeta, final JamMemberMeta<PsiMethod, Jam> meta) {
    return new JamChildrenQuery<Jam>(annoMeta) {
      protected PsiModifierListOwner[] getCandidates(PsiElement parent) {
        return parent instanceof PsiClass ? ((PsiClass)parent).getMethods() : new PsiModifierListOwner[0];
      }

      protected Jam create(PsiModifierListOwner child) {
        return meta.createJamElement(PsiElementRef.real((PsiMethod)child));
      }
    };
  }

  public static <Jam> JamChildrenQuery<Jam> annotatedFields(JamAnnotationMeta annoMeta, final Class<Jam> jamClass) {
    return new JamChildrenQuery<Jam>(annoMeta) {
      protected PsiModifierListOwner[] getCandidates(PsiElement parent) {
        return parent instanceof PsiClass ? ((PsiClass)parent).getFields() : new PsiModifierListOwner[0];
      }

      protected Jam create(PsiModifierListOwner child) {
        return JamInstantiator.create(jamClass, PsiElementRef.real((PsiField)child));
      }
    };
  }

  public static <Jam> JamChildrenQuery<Jam> annotatedParameters(JamAnnotationMeta annoMeta, final Class<Jam> jamClass) {
    return new JamChildrenQuery<Jam>(annoMeta) {
      protected PsiModifierListOwner[] getCandidates(PsiElement parent) {
        return parent instanceof PsiMethod ? ((PsiMethod)parent).getParameterList().getParameters() : new PsiModifierListOwner[0];
      }

      protected Jam create(PsiModifierListOwner child) {
        return JamInstantiator.create(jamClass, PsiElementRef.real((PsiParameter)child));
      }
    };
  }
}
