// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiFileSystemItem.
package com.intellij.psi;

public interface PsiFileSystemItem {
}
