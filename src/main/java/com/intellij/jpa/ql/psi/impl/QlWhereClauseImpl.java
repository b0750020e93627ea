/*
 * PSI node for a WHERE clause holding one optional filter expression; a QlVisitor gets its
 * dedicated callback and other visitors fall back to the inherited accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlWhereClauseImpl extends QlCompositeElementImpl implements QlWhereClause {
	
	public QlWhereClauseImpl(final ASTNode astNode) {
		super(astNode);
	}

	public void accept(@NotNull final PsiElementVisitor visitor) {
		if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitWhereClause(this);
		else super.accept(visitor);
	}

	@Nullable
	public QlExpression getExpression() {
		return findChildByClass(QlExpression.class);
	}
}
