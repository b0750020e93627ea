// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefGraphAnnotatorEx.
package com.intellij.codeInspection.reference;

/** Called while the reference graph is built; the base does nothing. */
public abstract class RefGraphAnnotatorEx {
  public void initialize(RefManager refManager) {
  }

  public void onInitialize(RefElement refElement) {
  }

  public void onReferencesBuild(RefElement refElement) {
  }
}
