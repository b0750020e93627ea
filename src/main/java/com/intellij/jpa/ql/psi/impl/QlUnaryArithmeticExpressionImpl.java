/*
 * PSI node for a unary arithmetic expression, a sign applied to one operand; the operand is
 * declared always present, and QlVisitor callers go to their own callback while others use the
 * inherited accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlUnaryArithmeticExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlUnaryArithmeticExpressionImpl extends QlExpressionImpl implements QlUnaryArithmeticExpression {
	
	public QlUnaryArithmeticExpressionImpl(final ASTNode astNode) {
		super(astNode);
	}

	public void accept(@NotNull final PsiElementVisitor visitor) {
		if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitUnaryArithmeticExpression(this);
		else super.accept(visitor);
	}

	@NotNull
	public QlExpression getExpression() {
		return findNotNullChildByClass(QlExpression.class);
	}
}
