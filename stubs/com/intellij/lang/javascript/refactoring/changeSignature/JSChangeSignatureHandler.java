// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.refactoring.changeSignature.JSChangeSignatureHandler.
package com.intellij.lang.javascript.refactoring.changeSignature;

public class JSChangeSignatureHandler {
  public static boolean canRefactorFunctionExpression(com.intellij.lang.javascript.psi.JSFunction function, boolean showErrors) {
    return function.getParent() instanceof com.intellij.lang.javascript.psi.JSVariable;
  }
}
