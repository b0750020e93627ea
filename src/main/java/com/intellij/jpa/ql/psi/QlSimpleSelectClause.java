/*
 * Select clause variant that adds no members to QlSelectClause.
 */
package com.intellij.jpa.ql.psi;

public interface QlSimpleSelectClause extends QlSelectClause {

}
