// Stand-in for the host IDE (not rebuilt): com.intellij.psi.FileViewProvider.
package com.intellij.psi;

public interface FileViewProvider {
  default PsiManager getManager() {
    return null;
  }

  default CharSequence getContents() {
    return "";
  }
}
