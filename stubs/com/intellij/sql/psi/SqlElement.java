// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlElement.
package com.intellij.sql.psi;

public interface SqlElement extends com.intellij.psi.PsiElement, com.intellij.navigation.NavigationItem {
}
