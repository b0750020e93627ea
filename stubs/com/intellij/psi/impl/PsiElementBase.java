// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.PsiElementBase.
package com.intellij.psi.impl;

public class PsiElementBase {
}
