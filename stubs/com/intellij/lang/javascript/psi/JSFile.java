// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSFile.
package com.intellij.lang.javascript.psi;

public interface JSFile extends com.intellij.psi.PsiFile {
}
