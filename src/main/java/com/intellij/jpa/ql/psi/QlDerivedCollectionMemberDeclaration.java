/*
 * A declaration element holding one optional reference expression.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlDerivedCollectionMemberDeclaration extends QlCompositeElement {
  @Nullable QlReferenceExpression getReferenceExpression();
}
