// Stand-in for the host IDE (not rebuilt): com.intellij.psi.scope.PsiScopeProcessor.
package com.intellij.psi.scope;

public interface PsiScopeProcessor {
  boolean execute(com.intellij.psi.PsiElement element, com.intellij.psi.ResolveState state);
  default void handleEvent(Event event, Object associated) { }
  interface Event { Event START_STATIC = new Event() { }; Event SET_DECLARATION_HOLDER = new Event() { }; }
}
