// Stand-in for the host IDE (not rebuilt): com.intellij.psi.scope.PsiScopeProcessor.
package com.intellij.psi.scope;

public interface PsiScopeProcessor {
  boolean execute(com.intellij.psi.PsiElement element, com.intellij.psi.ResolveState state);
  default void handleEvent(Event event, Object associated) { }
  default <T> T getHint(com.intellij.openapi.util.Key<T> hintKey) { return null; }
  interface Event { Event START_STATIC = new Event() { }; Event SET_DECLARATION_HOLDER = new Event() { }; }
}
