// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSConditionalExpression.
package com.intellij.lang.javascript.psi;

public interface JSConditionalExpression extends JSExpression {
}
