/*
 * PSI node for the THEN part of a WHEN branch, holding at most one result expression; QlVisitor
 * callers get their own callback, other visitors fall back to the inherited behaviour.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlThenClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlThenClauseImpl extends QlCompositeElementImpl implements QlThenClause {
	
	public QlThenClauseImpl(final ASTNode astNode) {
		super(astNode);
	}

	public void accept(@NotNull final PsiElementVisitor visitor) {
		if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitThenClause(this);
		else super.accept(visitor);
	}

	@Nullable
	public QlExpression getExpression() {
		return findChildByClass(QlExpression.class);
	}
}
