/*
 * Expression node for a function call. It holds one required QlIdentifier child and an ordered
 * list of expression children, and it dispatches to visitFunctionCallExpression for QL visitors.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFunctionCallExpression;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlFunctionCallExpressionImpl extends QlExpressionImpl implements QlFunctionCallExpression {
    public QlFunctionCallExpressionImpl(ASTNode astNode) {
        super(astNode);
    }

    /**
     * Collects the direct QlExpression children in source order. Returns an empty list, not null,
     * when there are none, for example a call written with no operands.
     */
    @NotNull
    public List<QlExpression> getExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    }

    @NotNull
    public QlIdentifier getIdentifier() {
        // The child must exist. If the lookup still gives null, the IllegalStateException below
        // keeps the @NotNull contract so that callers never get null back.
        QlIdentifier identifier = findNotNullChildByClass(QlIdentifier.class);
        if (identifier == null) {
            throw new IllegalStateException("@NotNull method com/intellij/jpa/ql/psi/impl/QlFunctionCallExpressionImpl.getIdentifier must not return null");
        }
        return identifier;
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/jpa/ql/psi/impl/QlFunctionCallExpressionImpl.accept must not be null");
        }
        // Non-QL visitors continue through QlExpressionImpl.accept.
        if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitFunctionCallExpression(this);
        else super.accept(visitor);
    }
}
