// Stand-in for the host IDE (not rebuilt): com.intellij.psi.scope.ElementClassHint.
package com.intellij.psi.scope;

public interface ElementClassHint {
  com.intellij.openapi.util.Key<ElementClassHint> KEY = com.intellij.openapi.util.Key.create("ElementClassHint");

  enum DeclarationKind { CLASS, PACKAGE, METHOD, VARIABLE, FIELD, ENUM_CONST }

  boolean shouldProcess(DeclarationKind kind);
}
