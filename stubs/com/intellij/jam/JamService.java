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
}
