/*
 * PSI node for a string literal expression, wrapping one QL_STRING token that callers reach
 * through getString, with QlVisitor callers sent to their own callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlStringLiteral;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlStringLiteralImpl extends QlExpressionImpl implements QlStringLiteral {
	
	public QlStringLiteralImpl(final ASTNode astNode) {
		super(astNode);
	}

	public void accept(@NotNull final PsiElementVisitor visitor) {
		if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitStringLiteral(this);
		else super.accept(visitor);
	}

	@NotNull
	public PsiElement getString() {
		return findNotNullChildByType(QlTypes.QL_STRING);
	}
}
