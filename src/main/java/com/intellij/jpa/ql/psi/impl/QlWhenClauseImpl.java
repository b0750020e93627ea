/*
 * PSI node for one WHEN branch of a CASE expression, pairing a condition expression with its THEN
 * clause; both are optional children, so an unfinished branch still parses, and QlVisitor callers
 * reach their own callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlThenClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhenClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlWhenClauseImpl extends QlCompositeElementImpl implements QlWhenClause {
	
	public QlWhenClauseImpl(final ASTNode astNode) {
		super(astNode);
	}

	public void accept(@NotNull final PsiElementVisitor visitor) {
		if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitWhenClause(this);
		else super.accept(visitor);
	}

	@Nullable
	public QlExpression getExpression() {
		return findChildByClass(QlExpression.class);
	}

	@Nullable
	public QlThenClause getThenClause() {
		return findChildByClass(QlThenClause.class);
	}
}
