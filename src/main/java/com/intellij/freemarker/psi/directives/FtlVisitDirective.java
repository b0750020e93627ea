/*
 * Models the visit and recurse directives by splitting their child expressions at the USING
 * keyword. The first expression before USING is the node, and the first one after it is the
 * namespace.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code <#visit node using namespace>} and {@code <#recurse node using namespace>}.
 */
public class FtlVisitDirective extends FtlDirective {
    public FtlVisitDirective(@NotNull ASTNode node) {
        super(node);
    }

    /** The expression before "using", if any. */
    @Nullable
    public FtlExpression getNodeExpression() {
        for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
            // Reaching USING first means no node was written, e.g. <#recurse using ns>, so the
            // namespace is not mistaken for the node.
            if (child.getNode().getElementType() == FtlElementTypes.USING) return null;
            if (child instanceof FtlExpression) return (FtlExpression)child;
        }
        return null;
    }

    /** The expression after "using", if any. */
    @Nullable
    public FtlExpression getNamespaceExpression() {
        // Set once USING is passed; in <#visit n using ns> the expression n is skipped and only ns
        // can be returned.
        boolean afterUsing = false;
        for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNode().getElementType() == FtlElementTypes.USING) afterUsing = true;
            else if (afterUsing && child instanceof FtlExpression) return (FtlExpression)child;
        }
        // Null when there is no USING or no expression follows it.
        return null;
    }
}
