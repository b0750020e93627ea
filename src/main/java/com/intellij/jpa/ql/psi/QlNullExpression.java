/*
 * Null literal expression; adds no members to QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlNullExpression extends QlExpression {

}
