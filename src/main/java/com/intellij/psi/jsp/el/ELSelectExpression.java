/*
 * Selects a field, named by a variable, from an expression.
 */
package com.intellij.psi.jsp.el;

public interface ELSelectExpression extends ELExpression {
  ELExpression getFrom();
  ELVariable getField();
}
