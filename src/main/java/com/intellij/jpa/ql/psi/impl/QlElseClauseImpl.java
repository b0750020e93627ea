/*
 * Composite PSI node for an else clause. It exposes the clause's result expression to callers, and
 * a QL visitor reaches it through visitElseClause rather than through a generic element callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlElseClause;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlElseClauseImpl extends QlCompositeElementImpl implements QlElseClause {
    public QlElseClauseImpl(ASTNode astNode) {
        super(astNode);
    }

    /**
     * Returns null when the clause has no direct expression child, for example while the text is
     * incomplete, so callers must check the result before using it.
     */
    @Nullable
    public QlExpression getExpression() {
        return findChildByClass(QlExpression.class);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/jpa/ql/psi/impl/QlElseClauseImpl.accept must not be null");
        }
        // A QlVisitor gets the else-clause callback. Every other visitor falls back to the
        // composite element's accept.
        if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitElseClause(this);
        else super.accept(visitor);
    }
}
