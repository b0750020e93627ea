// Stand-in for the host IDE (not rebuilt): com.intellij.lang.PsiBuilder.
package com.intellij.lang;

public interface PsiBuilder {
  public interface Marker {
  }
}
