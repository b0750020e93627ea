package com.intellij.javaee.model.common.ejb;

import com.intellij.psi.PsiMember;
import org.jetbrains.annotations.Nullable;

/**
 * Binds interceptors to beans: either a descriptor interceptor-binding (by EJB name, "*" for all
 * beans) or an @Interceptors annotation on a class or member.
 */
public interface InterceptorBinding {
  /** The bound bean's name; "*" for a default binding; null for an annotation binding. */
  @Nullable
  String getEjbName();

  /** The annotated class or member, for an annotation binding; null otherwise. */
  @Nullable
  PsiMember getTargetMember();

  void delete();
}
