/*
 * Common supertype of the delete, insert, select and update statements.
 */
package com.intellij.jpa.ql.psi;

public interface QlStatement extends QlCompositeElement {

}
