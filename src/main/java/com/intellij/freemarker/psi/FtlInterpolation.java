package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code ${expression}} or the numeric {@code #{expression; format}}.
 */
public class FtlInterpolation extends FtlCompositeElement {
    public FtlInterpolation(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    public FtlExpression getExpression() {
        // The first expression child, or null while the braces are empty.
        return findChildByClass(FtlExpression.class);
    }

    public boolean isNumeric() {
        // Only the opening token decides: "#{" is numeric and "${" is not.
        return getNode().getFirstChildNode().getElementType() == FtlElementTypes.NUM_EL_START;
    }

    /** The format after ';' in a numeric interpolation, e.g. "m2". */
    @Nullable
    public PsiElement getFormatSpecifier() {
        return findChildByType(FtlElementTypes.FORMAT_LITERAL);
    }
}
