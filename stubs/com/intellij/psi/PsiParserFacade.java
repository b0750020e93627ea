// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiParserFacade.
package com.intellij.psi;

public interface PsiParserFacade {
}
