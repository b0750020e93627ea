// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSAssignmentExpression.
package com.intellij.lang.javascript.psi;

public interface JSAssignmentExpression extends JSExpression {
  JSExpression getLOperand();
}
