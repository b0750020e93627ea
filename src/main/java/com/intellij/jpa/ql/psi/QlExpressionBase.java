/*
 * Members shared by every expression node: an optional operator token type, the operand
 * expressions, and the expression's query-language type, used when typing and checking queries.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.types.QlType;
import com.intellij.psi.tree.IElementType;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlExpressionBase extends QlCompositeElement {
  @Nullable IElementType getOperator();
  @NotNull List<QlExpression> getOperands();
  QlType getType();
}
