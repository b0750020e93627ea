/*
 * One assignment in a set clause, modeled as a binary expression.
 */
package com.intellij.jpa.ql.psi;

public interface QlSetAssignment extends QlBinaryExpression {

}
