/*
 * PSI node for a derived collection member declaration. It wraps a parsed AST node, offers its
 * reference-expression child to callers, and uses double dispatch so that a QL visitor gets a
 * callback specific to this declaration.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlDerivedCollectionMemberDeclaration;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlDerivedCollectionMemberDeclarationImpl extends QlCompositeElementImpl implements QlDerivedCollectionMemberDeclaration {
    public QlDerivedCollectionMemberDeclarationImpl(ASTNode astNode) {
        super(astNode);
    }

    /**
     * Searches only direct children and returns the first QlReferenceExpression found. Returns
     * null when there is none, so callers must check the result.
     */
    @Nullable
    public QlReferenceExpression getReferenceExpression() {
        return findChildByClass(QlReferenceExpression.class);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/jpa/ql/psi/impl/QlDerivedCollectionMemberDeclarationImpl.accept must not be null");
        }
        // A QlVisitor gets visitDerivedCollectionMemberDeclaration. Any other PsiElementVisitor is
        // passed to the superclass accept.
        if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitDerivedCollectionMemberDeclaration(this);
        else super.accept(visitor);
    }
}
