/*
 * Composite PSI node for a group-by clause. It gives callers its grouping expressions as an
 * ordered list and routes QL visitors to visitGroupByClause.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlGroupByClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlGroupByClauseImpl extends QlCompositeElementImpl implements QlGroupByClause {
    public QlGroupByClauseImpl(ASTNode astNode) {
        super(astNode);
    }

    /**
     * Returns the direct QlExpression children in document order, or an empty list when the clause
     * has none. Deeper descendants are not included.
     */
    @NotNull
    public List<QlExpression> getExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/jpa/ql/psi/impl/QlGroupByClauseImpl.accept must not be null");
        }
        // Other visitors go to the composite element's accept.
        if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitGroupByClause(this);
        else super.accept(visitor);
    }
}
