// Stand-in for the host IDE's graph view (not rebuilt): com.intellij.openapi.graph.builder.dnd.ProjectViewDnDSupport.
package com.intellij.openapi.graph.builder.dnd;

/** What a graph accepts when elements are dragged onto it from the project view. */
public interface ProjectViewDnDSupport {
  boolean canDrop(com.intellij.psi.PsiElement[] elements);

  void drop(com.intellij.psi.PsiElement[] elements, java.awt.Point point);
}
