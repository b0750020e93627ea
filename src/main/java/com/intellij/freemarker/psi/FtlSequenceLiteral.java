/*
 * Types a sequence literal as a collection whose element type merges the types of all its element
 * expressions; it names nothing callable.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * {@code [a, b, c]}: a sequence of the merged type of its elements.
 */
public class FtlSequenceLiteral extends AbstractFtlExpression implements FtlReferenceQualifier {
    public FtlSequenceLiteral(@NotNull ASTNode node) {
        super(node);
    }

    public FtlType getType() {
        FtlType type = null;
        for (FtlExpression element : findChildrenByClass(FtlExpression.class)) {
            type = FtlPsiUtil.mergeTypes(element.getType(), type);
        }
        // For an empty [] the loop never runs, giving a collection with a null element type.
        return new FtlCollectionType(type);
    }

    public FtlCallableType[] getCallableCandidates() {
        return FtlCallableType.EMPTY_ARRAY;
    }
}
