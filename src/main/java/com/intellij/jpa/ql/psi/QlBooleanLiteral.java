/*
 * PSI view of TRUE and FALSE, plus YES and NO in HQL; it adds no members.
 */
package com.intellij.jpa.ql.psi;

public interface QlBooleanLiteral extends QlExpression {

}
