// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiElementArrayConstructor.
package com.intellij.psi.impl.source;

public interface PsiElementArrayConstructor {
}
