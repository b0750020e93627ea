// Stand-in for the host IDE (not rebuilt): com.intellij.extapi.psi.ASTWrapperPsiElement.
package com.intellij.extapi.psi;

public class ASTWrapperPsiElement {
}
