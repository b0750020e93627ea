// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiClassReferenceType.
package com.intellij.psi.impl.source;

public abstract class PsiClassReferenceType extends com.intellij.psi.PsiClassType {
}
