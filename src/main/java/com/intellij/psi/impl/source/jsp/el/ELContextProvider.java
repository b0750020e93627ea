package com.intellij.psi.impl.source.jsp.el;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiVariable;

import java.util.Iterator;

import org.jetbrains.annotations.Nullable;

/**
 * Contract for contribution to the elements resolving and code completion mechanism. Elements may provide these data themselves,
 * if they already have there: method call parameters, actual element context used in resolution, etc. But JSP or JSF parsers know
 * more then EL element (for example actual expected type) <br>
 * Context available is architectural idea behind this interface
 */
public interface ELContextProvider {

  /**
   * Key for attaching a provider to an element as user data.
   */
  Key<ELContextProvider> ourContextProviderKey = Key.create("el.context.provider");

  /**
   * Top-level variables for resolve and completion, narrowed by the prefix when one is given. May
   * return null.
   */
  @Nullable
  Iterator<? extends PsiVariable> getTopLevelElVariables(@Nullable final String prefix);

  /**
   * These three checks decide which methods may stand as the last reference of an EL chain: a
   * getter, a setter or a non-property method.
   */
  boolean acceptsGetMethodForLastReference(PsiMethod method);

  boolean acceptsSetMethodForLastReference(PsiMethod method);

  boolean acceptsNonPropertyMethodForLastReference(PsiMethod method);
}
