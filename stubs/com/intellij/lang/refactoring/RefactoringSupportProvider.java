// Stand-in for the host IDE (not rebuilt): com.intellij.lang.refactoring.RefactoringSupportProvider.
package com.intellij.lang.refactoring;

public class RefactoringSupportProvider {
  /** The language's Change Signature; none by default. */
  public com.intellij.refactoring.changeSignature.ChangeSignatureHandler getChangeSignatureHandler() {
    return null;
  }
}
