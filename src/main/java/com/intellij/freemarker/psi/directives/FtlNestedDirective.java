package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * {@code <#nested a, b>}: passes values to the loop variables of the macro call.
 */
public class FtlNestedDirective extends FtlDirective {
    public FtlNestedDirective(@NotNull ASTNode node) {
        super(node);
    }

    @NotNull
    public FtlExpression[] getExpressions() {
        // Direct child expressions in source order, one for each loop variable slot.
        return findChildrenByClass(FtlExpression.class);
    }
}
