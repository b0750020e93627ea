/*
 * Expression node for an extract call. It holds any number of operand expressions and gives them
 * to callers as an ordered list.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlExtractExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlExtractExpressionImpl extends QlExpressionImpl implements QlExtractExpression {
    public QlExtractExpressionImpl(ASTNode node) {
        super(node);
    }

    /**
     * Collects every direct QlExpression child in document order. Returns an empty list, not null,
     * when there are none.
     */
    @NotNull
    public List<QlExpression> getExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/jpa/ql/psi/impl/QlExtractExpressionImpl.accept must not be null");
        }
        // Non-QL visitors fall through to QlExpressionImpl.accept.
        if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitExtractExpression(this);
        else super.accept(visitor);
    }
}
