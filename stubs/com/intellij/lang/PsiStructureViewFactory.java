// Stand-in for the host IDE (not rebuilt): com.intellij.lang.PsiStructureViewFactory.
package com.intellij.lang;

public interface PsiStructureViewFactory {
}
