// Stand-in for the host IDE (not rebuilt): the JavaScript support's refactoring support (RefactoringSupportProvider of JavaScript).
package com.intellij.lang.javascript.refactoring;

/** JavaScript's refactorings: Change Signature is the JavaScript change-signature handler. */
public class JavascriptRefactoringSupportProvider extends com.intellij.lang.refactoring.RefactoringSupportProvider {
  public com.intellij.refactoring.changeSignature.ChangeSignatureHandler getChangeSignatureHandler() {
    return new com.intellij.lang.javascript.refactoring.changeSignature.JSChangeSignatureHandler();
  }
}
