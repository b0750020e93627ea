// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamService.
package com.intellij.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.semantic.SemKey;

import java.util.Collections;
import java.util.List;

/**
 * Finds annotation model elements. The stand-in has no annotation index, so searches find nothing.
 */
public class JamService {
  public static final SemKey<JamElement> JAM_ELEMENT_KEY = SemKey.createKey("JamElement");
  public static final SemKey<JamMemberMeta> MEMBER_META_KEY = SemKey.createKey("JamMemberMeta");

  private static final JamService INSTANCE = new JamService();

  /**
   * Ignores the project and returns one shared instance, unlike the platform, where JamService is
   * a per-project service.
   */
  public static JamService getJamService(Project project) {
    return INSTANCE;
  }

  public <T> T getJamElement(PsiElement element, JamMemberMeta<?, ? extends T>... metas) {
    if (!(element instanceof PsiModifierListOwner)) return null;
    for (JamMemberMeta<?, ? extends T> meta : metas) {
      final T result = ((JamMemberMeta<PsiModifierListOwner, ? extends T>)meta).getJamElement((PsiModifierListOwner)element);
      if (result != null) return result;
    }
    return null;
  }

  public <T> List<T> getJamClassElements(JamClassMeta<T> meta, String annoName, GlobalSearchScope scope) {
    return Collections.emptyList();
  }

  /**
   * Always null here; the platform returns the element the semantic service holds under the key.
   */
  public <T> T getJamElement(SemKey<T> key, PsiElement element) {
    return null;
  }

  /** The class itself (includeClass), its fields and its methods (and, with superClasses, its superclasses') that one of the metas recognises. */
  public <T> List<T> getAnnotatedMembersList(com.intellij.psi.PsiClass psiClass, boolean includeClass, boolean methods, boolean fields,
                                             boolean superClasses, JamMemberMeta<?, ? extends T>... metas) {
    final List<T> result = new java.util.ArrayList<T>();
    final java.util.Set<com.intellij.psi.PsiClass> visited = new java.util.HashSet<com.intellij.psi.PsiClass>();
    for (com.intellij.psi.PsiClass c = psiClass; c != null && visited.add(c); c = superClasses ? c.getSuperClass() : null) {
      if (includeClass) {
        final T t = getJamElement(c, metas);
        if (t != null) result.add(t);
      }
      if (fields) {
        for (com.intellij.psi.PsiField field : c.getFields()) {
          final T t = getJamElement(field, metas);
          if (t != null) result.add(t);
        }
      }
      if (!methods) continue;
      for (com.intellij.psi.PsiMethod method : c.getMethods()) {
        final T t = getJamElement(method, metas);
        if (t != null) result.add(t);
      }
    }
    return result;
  }
}
