package com.intellij.psi.jsp.el;

/**
 * An EL call made on a qualifier expression.
 */
public interface ELMethodCallExpression extends ELCallExpression {
  ELExpression getQualifier();
}
