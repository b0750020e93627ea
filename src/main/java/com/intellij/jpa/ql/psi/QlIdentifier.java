/*
 * Identifier node; QlPsiElementFactory builds one by parsing an alias.
 */
package com.intellij.jpa.ql.psi;

public interface QlIdentifier extends QlCompositeElement {

}
