/*
 * PSI node for a string function call in the query language; a QlVisitor is sent to its dedicated
 * callback, any other visitor takes the inherited path, and the argument expressions are read
 * straight from the node's children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlStringFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlStringFunctionExpressionImpl extends QlExpressionImpl implements QlStringFunctionExpression {
	
	public QlStringFunctionExpressionImpl(final ASTNode astNode) {
		super(astNode);
	}

	public void accept(@NotNull final PsiElementVisitor visitor) {
		if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitStringFunctionExpression(this);
		else super.accept(visitor);
	}

	@NotNull
	public List<QlExpression> getExpressionList() {
		return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
	}
}
