// Stand-in for the host IDE (not rebuilt): com.intellij.extapi.psi.PsiFileBase.
package com.intellij.extapi.psi;

public class PsiFileBase {
}
