/*
 * Models a prefix operator expression: the operator is read from the node's first child token, the
 * operand is its first sub-expression, and the type depends on which operator it is.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code !x}, {@code -x} or {@code +x}.
 */
public class FtlUnaryExpression extends AbstractFtlExpression {
    public FtlUnaryExpression(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    public FtlExpression getOperand() {
        return getExpression(0);
    }

    @NotNull
    public FtlTokenType getOperation() {
        // The cast assumes the node starts with the operator token, e.g. the minus token for "-x".
        return (FtlTokenType)getNode().getFirstChildNode().getElementType();
    }

    /** Boolean for '!', the operand's type for a sign. */
    public FtlType getType() {
        return getOperation() == FtlElementTypes.EXCLAM ? FtlPsiType.wrap(PsiType.BOOLEAN) : getExpressionType(0);
    }
}
