// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefElement.
package com.intellij.codeInspection.reference;

/** A node of the reference graph built by the code analysis, for one declaration. */
public interface RefElement {
  com.intellij.psi.PsiModifierListOwner getElement();

  RefManager getRefManager();
}
