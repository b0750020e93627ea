// Stand-in for the host IDE (not rebuilt): com.intellij.psi.scope.NameHint.
package com.intellij.psi.scope;

public interface NameHint {
}
