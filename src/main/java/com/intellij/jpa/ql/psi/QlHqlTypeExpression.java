/*
 * Marker expression type with no members beyond QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlHqlTypeExpression extends QlExpression {

}
