/*
 * A call whose function is qualified by a namespace variable.
 */
package com.intellij.psi.jsp.el;

public interface ELFunctionCallExpression extends ELCallExpression {
  ELVariable getNamespace();
}
