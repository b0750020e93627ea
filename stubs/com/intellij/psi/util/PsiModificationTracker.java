// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiModificationTracker.
package com.intellij.psi.util;

public interface PsiModificationTracker {
}
