// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSDefinitionExpression.
package com.intellij.lang.javascript.psi;

public interface JSDefinitionExpression extends JSExpression {
}
