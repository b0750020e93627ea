package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * The arguments of a call or user directive: positional expressions (an ARGUMENT_LIST), or the
 * named pairs of a user directive (a NAMED_PARAMETER_LIST).
 */
public class FtlArgumentList extends FtlCompositeElement {
    public FtlArgumentList(@NotNull ASTNode node) {
        super(node);
    }

    /** True unless the arguments are given by name. */
    public boolean isPositional() {
        return getNode().getElementType() != FtlElementTypes.NAMED_PARAMETER_LIST;
    }

    @NotNull
    public FtlExpression[] getPositionalArguments() {
        // Only direct children count, in source order; the array is empty when there are none.
        return findChildrenByClass(FtlExpression.class);
    }

    @NotNull
    public FtlNameValuePair[] getNamedArguments() {
        // Only direct children count, so this is empty for a positional list.
        return findChildrenByClass(FtlNameValuePair.class);
    }
}
