// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiTreeChangeListener.
package com.intellij.psi;

/**
 * These are empty defaults in this stub, unlike the IDE, whose listener methods are abstract.
 */
public interface PsiTreeChangeListener {
  default void childAdded(PsiTreeChangeEvent event) { }
  default void childRemoved(PsiTreeChangeEvent event) { }
  default void childReplaced(PsiTreeChangeEvent event) { }
  default void childMoved(PsiTreeChangeEvent event) { }
  default void childrenChanged(PsiTreeChangeEvent event) { }
  default void propertyChanged(PsiTreeChangeEvent event) { }
}
