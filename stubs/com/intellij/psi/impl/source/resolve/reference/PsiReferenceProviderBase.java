// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.PsiReferenceProviderBase.
package com.intellij.psi.impl.source.resolve.reference;

public abstract class PsiReferenceProviderBase extends com.intellij.psi.PsiReferenceProvider {
}
