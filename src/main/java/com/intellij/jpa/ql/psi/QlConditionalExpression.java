/*
 * Marker subtype of expression with no members of its own beyond those it extends.
 */
package com.intellij.jpa.ql.psi;

public interface QlConditionalExpression extends QlExpression {

}
