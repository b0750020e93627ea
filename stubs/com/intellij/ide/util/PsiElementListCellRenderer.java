// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.PsiElementListCellRenderer.
package com.intellij.ide.util;

public class PsiElementListCellRenderer<T> {
}
