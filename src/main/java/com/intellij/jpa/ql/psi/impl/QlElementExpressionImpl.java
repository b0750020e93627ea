/*
 * Expression node that wraps at most one inner expression. It inherits its general expression
 * behaviour from QlExpressionImpl and overrides only visitor dispatch, so QL visitors see it as an
 * element expression and not as a plain expression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlElementExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlElementExpressionImpl extends QlExpressionImpl implements QlElementExpression {
    public QlElementExpressionImpl(ASTNode astNode) {
        super(astNode);
    }

    /**
     * Returns the first direct QlExpression child, or null if there is none. Expressions nested
     * deeper are not searched.
     */
    @Nullable
    public QlExpression getExpression() {
        return findChildByClass(QlExpression.class);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/jpa/ql/psi/impl/QlElementExpressionImpl.accept must not be null");
        }
        // Other visitors go through QlExpressionImpl.accept. That method also finds no QlVisitor
        // and passes the visitor further up the hierarchy.
        if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitElementExpression(this);
        else super.accept(visitor);
    }
}
