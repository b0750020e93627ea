// Stand-in for the host IDE (not rebuilt): com.intellij.lang.annotation.ExternalAnnotator.
package com.intellij.lang.annotation;

public abstract class ExternalAnnotator<T, U> {
  public T collectionInformation(com.intellij.psi.PsiFile file) {
    return null;
  }

}
