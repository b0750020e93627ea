// Stand-in for the host IDE (not rebuilt): com.intellij.psi.scope.BaseScopeProcessor.
package com.intellij.psi.scope;

public abstract class BaseScopeProcessor implements PsiScopeProcessor {
}
