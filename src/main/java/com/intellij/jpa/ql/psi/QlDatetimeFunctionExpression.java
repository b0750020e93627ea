/*
 * Marker for datetime function expressions; adds no members to QlExpression.
 */
package com.intellij.jpa.ql.psi;

public interface QlDatetimeFunctionExpression extends QlExpression {

}
