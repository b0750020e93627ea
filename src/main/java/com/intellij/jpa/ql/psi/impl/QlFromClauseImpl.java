/*
 * Composite PSI node for a from clause. It holds any number of expressions and dispatches to
 * visitFromClause for QL visitors.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlFromClauseImpl extends QlCompositeElementImpl implements QlFromClause {
    public QlFromClauseImpl(ASTNode astNode) {
        super(astNode);
    }

    /**
     * Returns every direct QlExpression child in source order, or an empty list. Expressions
     * nested inside those children are not included.
     */
    @NotNull
    public List<QlExpression> getExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/jpa/ql/psi/impl/QlFromClauseImpl.accept must not be null");
        }
        // Only a QlVisitor gets the clause callback. Any other visitor is handled by the composite
        // base class.
        if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitFromClause(this);
        else super.accept(visitor);
    }
}
