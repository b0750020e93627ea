/*
 * Base type of the expression nodes; it adds no members to QlExpressionBase.
 */
package com.intellij.jpa.ql.psi;

public interface QlExpression extends QlExpressionBase {

}
