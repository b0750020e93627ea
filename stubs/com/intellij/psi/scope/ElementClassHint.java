// Stand-in for the host IDE (not rebuilt): com.intellij.psi.scope.ElementClassHint.
package com.intellij.psi.scope;

public interface ElementClassHint {
}
