// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiTarget.
package com.intellij.psi;

public interface PsiTarget extends com.intellij.pom.PomTarget {
}
