/*
 * Common parent of the QL expression node classes, such as the element, exists, extract,
 * function-call and HQL type expressions. They extend this class and override accept, while a node
 * created as this class itself dispatches to visitExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlExpressionImpl extends QlExpressionBaseImpl implements QlExpression {
    public QlExpressionImpl(ASTNode astNode) {
        super(astNode);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/jpa/ql/psi/impl/QlExpressionImpl.accept must not be null");
        }
        // Subclasses reach this method only through super.accept with a visitor that is not a
        // QlVisitor. In that case it goes straight on to QlExpressionBaseImpl.
        if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitExpression(this);
        else super.accept(visitor);
    }
}
