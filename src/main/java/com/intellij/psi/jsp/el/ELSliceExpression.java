/*
 * Indexes into an expression with another expression.
 */
package com.intellij.psi.jsp.el;

public interface ELSliceExpression extends ELExpression {
  ELExpression getFrom();
  ELExpression getIndex();
}
