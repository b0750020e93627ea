// Stand-in for the host IDE (not rebuilt): com.intellij.psi.scope.NameHint.
package com.intellij.psi.scope;

public interface NameHint {
  com.intellij.openapi.util.Key<NameHint> KEY = com.intellij.openapi.util.Key.create("NameHint");

  String getName(com.intellij.psi.ResolveState state);
}
