/*
 * Expression node for an HQL datetime type expression. It adds no accessors of its own and only
 * refines visitor dispatch on top of QlExpressionImpl.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlDatetimeTypeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlHqlDatetimeTypeExpressionImpl extends QlExpressionImpl implements QlHqlDatetimeTypeExpression {

    public QlHqlDatetimeTypeExpressionImpl(ASTNode astNode) {
        super(astNode);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) throw new IllegalArgumentException(
            "Argument 0 for @NotNull parameter of com/intellij/jpa/ql/psi/impl/QlHqlDatetimeTypeExpressionImpl.accept must not be null");
        // A QlVisitor gets visitHqlDatetimeTypeExpression. Other visitors go up through
        // QlExpressionImpl.accept.
        if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitHqlDatetimeTypeExpression(this);
        else super.accept(visitor);
    }
}
