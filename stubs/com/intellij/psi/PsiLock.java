// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiLock.
package com.intellij.psi;

public interface PsiLock {
  Object LOCK = new Object();
}
