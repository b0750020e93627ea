/*
 * Marks EL literal expressions; adds no members to ELExpression.
 */
package com.intellij.psi.jsp.el;

public interface ELLiteralExpression extends ELExpression {
}
