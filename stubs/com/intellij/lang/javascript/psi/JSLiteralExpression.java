// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSLiteralExpression.
package com.intellij.lang.javascript.psi;

public interface JSLiteralExpression extends JSExpression {
}
