/*
 * Marker type for clause nodes; it adds no members to the composite element.
 */
package com.intellij.jpa.ql.psi;

public interface QlClause extends QlCompositeElement {

}
