/*
 * Composite PSI node for a having clause. It holds at most one condition expression and routes QL
 * visitors to visitHavingClause.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlHavingClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlHavingClauseImpl extends QlCompositeElementImpl implements QlHavingClause {
    public QlHavingClauseImpl(ASTNode astNode) {
        super(astNode);
    }

    /**
     * Returns null when there is no direct expression child, for example a clause still being
     * typed, so callers must check the result first.
     */
    @Nullable
    public QlExpression getExpression() {
        return findChildByClass(QlExpression.class);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/jpa/ql/psi/impl/QlHavingClauseImpl.accept must not be null");
        }
        // Non-QL visitors fall back to the superclass accept.
        if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitHavingClause(this);
        else super.accept(visitor);
    }
}
