/*
 * Expression node for an exists test. It has exactly one required inner expression, and it
 * dispatches to the visitExistsExpression callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExistsExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlExistsExpressionImpl extends QlExpressionImpl implements QlExistsExpression {
    public QlExistsExpressionImpl(ASTNode astNode) {
        super(astNode);
    }

    /**
     * Unlike the nullable getters of the sibling nodes, this one uses findNotNullChildByClass and
     * declares a non-null result. It therefore assumes the parser always creates the inner
     * expression.
     */
    @NotNull
    public QlExpression getExpression() {
        return findNotNullChildByClass(QlExpression.class);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/jpa/ql/psi/impl/QlExistsExpressionImpl.accept must not be null");
        }
        // Non-QL visitors are passed up through QlExpressionImpl.
        if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitExistsExpression(this);
        else super.accept(visitor);
    }
}
