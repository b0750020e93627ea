/*
 * PSI node for the UPDATE clause of an update statement, exposing an optional expression child;
 * QlVisitor callers are routed to their own callback and other visitors to the inherited accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlUpdateClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlUpdateClauseImpl extends QlCompositeElementImpl implements QlUpdateClause {
	
	public QlUpdateClauseImpl(final ASTNode astNode) {
		super(astNode);
	}

	public void accept(@NotNull final PsiElementVisitor visitor) {
		if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitUpdateClause(this);
		else super.accept(visitor);
	}

	@Nullable
	public QlExpression getExpression() {
		return findChildByClass(QlExpression.class);
	}
}
