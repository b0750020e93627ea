// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiRecursiveElementWalkingVisitor.
package com.intellij.psi;

public abstract class PsiRecursiveElementWalkingVisitor {
}
