/*
 * PSI node for a whole update statement, joining its UPDATE, SET and WHERE clauses, each found
 * among the direct children by class. Only the UPDATE clause is declared always present; SET and
 * WHERE may be missing, so their getters return null for a partial or filter-free query.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlSetClause;
import com.intellij.jpa.ql.psi.QlUpdateClause;
import com.intellij.jpa.ql.psi.QlUpdateStatement;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlUpdateStatementImpl extends QlStatementImpl implements QlUpdateStatement {
	
	public QlUpdateStatementImpl(final ASTNode astNode) {
		super(astNode);
	}

	public void accept(@NotNull final PsiElementVisitor visitor) {
		if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitUpdateStatement(this);
		else super.accept(visitor);
	}

	@Nullable
	public QlSetClause getSetClause() {
		return findChildByClass(QlSetClause.class);
	}

	@NotNull
	public QlUpdateClause getUpdateClause() {
		return findNotNullChildByClass(QlUpdateClause.class);
	}

	@Nullable
	public QlWhereClause getWhereClause() {
		return findChildByClass(QlWhereClause.class);
	}
}
