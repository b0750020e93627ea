// Stand-in for the host IDE (not rebuilt): com.intellij.psi.meta.PsiMetaData.
package com.intellij.psi.meta;

public interface PsiMetaData {
}
