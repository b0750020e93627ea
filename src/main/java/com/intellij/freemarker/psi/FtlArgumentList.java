package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The arguments of a call or user directive: positional expressions, or named pairs gathered in a
 * NAMED_PARAMETER_LIST.
 */
public class FtlArgumentList extends FtlCompositeElement {
    public FtlArgumentList(@NotNull ASTNode node) {
        super(node);
    }

    /** True unless the arguments are given by name. */
    public boolean isPositional() {
        return getNode().findChildByType(FtlElementTypes.NAMED_PARAMETER_LIST) == null;
    }

    @NotNull
    public FtlExpression[] getPositionalArguments() {
        return findChildrenByClass(FtlExpression.class);
    }

    @NotNull
    public FtlNameValuePair[] getNamedArguments() {
        final List<FtlNameValuePair> result = new ArrayList<FtlNameValuePair>();
        final ASTNode list = getNode().findChildByType(FtlElementTypes.NAMED_PARAMETER_LIST);
        if (list != null) {
            for (PsiElement child = list.getPsi().getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof FtlNameValuePair) result.add((FtlNameValuePair)child);
            }
        }
        return result.toArray(new FtlNameValuePair[result.size()]);
    }
}
