/*
 * PSI node for a type expression that wraps one inner expression, which may be absent while the
 * query is incomplete; a QlVisitor gets its dedicated callback and other visitors use the parent
 * class's accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlTypeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlTypeExpressionImpl extends QlExpressionImpl implements QlTypeExpression {
	
	public QlTypeExpressionImpl(final ASTNode astNode) {
		super(astNode);
	}

	public void accept(@NotNull final PsiElementVisitor visitor) {
		if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitTypeExpression(this);
		else super.accept(visitor);
	}

	@Nullable
	public QlExpression getExpression() {
		return findChildByClass(QlExpression.class);
	}
}
