// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSFunctionExpression.
package com.intellij.lang.javascript.psi;

public interface JSFunctionExpression extends JSFunction, JSExpression {
}
