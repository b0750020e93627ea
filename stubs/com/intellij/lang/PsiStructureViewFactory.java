// Stand-in for the host IDE (not rebuilt): com.intellij.lang.PsiStructureViewFactory.
package com.intellij.lang;

public interface PsiStructureViewFactory {

  com.intellij.ide.structureView.StructureViewBuilder getStructureViewBuilder(com.intellij.psi.PsiFile psiFile);
}
