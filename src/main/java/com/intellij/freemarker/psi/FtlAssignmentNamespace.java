/*
 * Wraps the namespace clause of an assignment and hands out the expression that names the target
 * namespace.
 */
package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The {@code in namespace} part of an {@code #assign}.
 */
public class FtlAssignmentNamespace extends FtlCompositeElement {
    public FtlAssignmentNamespace(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    public FtlExpression getNamespaceExpression() {
        // Returns the first expression child, or null if the clause holds none.
        return findChildByClass(FtlExpression.class);
    }
}
