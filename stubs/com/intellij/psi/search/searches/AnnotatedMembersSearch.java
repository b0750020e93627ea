// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.AnnotatedMembersSearch.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMember;

import java.util.ArrayList;
import java.util.List;

public interface AnnotatedMembersSearch {
  /** The members carrying the annotation in a file scope's Java classes (their inner classes too); the stand-in has no index of the other scopes' members. */
  static com.intellij.util.Query<PsiMember> search(PsiClass annotationClass, com.intellij.psi.search.GlobalSearchScope scope) {
    final List<PsiMember> result = new ArrayList<PsiMember>();
    if (scope.getFile() instanceof PsiJavaFile) collect(((PsiJavaFile)scope.getFile()).getClasses(), annotationClass.getQualifiedName(), result);
    return new com.intellij.util.ArrayQuery<PsiMember>(result.toArray(new PsiMember[0]));
  }

  private static void collect(PsiClass[] classes, String annotation, List<PsiMember> result) {
    for (PsiClass aClass : classes) {
      final List<PsiMember> members = new ArrayList<PsiMember>(List.of(aClass));
      members.addAll(List.of(aClass.getFields()));
      members.addAll(List.of(aClass.getMethods()));
      for (PsiMember member : members) {
        if (com.intellij.codeInsight.AnnotationUtil.findAnnotation(member, annotation) != null) result.add(member);
      }
      collect(aClass.getInnerClasses(), annotation, result);
    }
  }
}
