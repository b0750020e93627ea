// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSCallExpression.
package com.intellij.lang.javascript.psi;

public interface JSCallExpression extends JSExpression {
  JSExpression getMethodExpression();

  JSArgumentList getArgumentList();
}
