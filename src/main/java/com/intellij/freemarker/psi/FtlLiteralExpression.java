/*
 * Types a number or boolean literal by parsing its own text into a constant and mapping that
 * constant's Java class to a primitive type. FtlStringLiteral, which overrides getConstantValue,
 * also supplies its own type.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;

/**
 * A number or boolean literal (strings are {@link FtlStringLiteral}); its value is a constant.
 */
public class FtlLiteralExpression extends AbstractFtlExpression implements FtlReferenceQualifier {
    public FtlLiteralExpression(@NotNull ASTNode node) {
        super(node);
    }

    public FtlType getType() {
        final Object value = getConstantValue();
        if (value instanceof Boolean) return FtlPsiType.wrap(PsiType.BOOLEAN);
        // Integer is tested before the wider Number, so 3 types as int and 3.5, a Double, as
        // double; text that failed to parse gives null.
        if (value instanceof Integer) return FtlPsiType.wrap(PsiType.INT);
        if (value instanceof Number) return FtlPsiType.wrap(PsiType.DOUBLE);
        return null;
    }

    /** A Boolean for true/false, an Integer or Double for a number. */
    public Object getConstantValue() {
        final String text = getText().trim();
        // Boolean.valueOf gives true only for "true" ignoring case; any other text yields false.
        if (getNode().getElementType() == FtlElementTypes.BOOLEAN_LITERAL) return Boolean.valueOf(text);
        try {
            // A dot picks Double, otherwise Integer; 3000000000 exceeds int range and 1e3 has no
            // dot, so both throw and end as null.
            return text.contains(".") ? (Object)Double.valueOf(text) : (Object)Integer.valueOf(text);
        }
        catch (NumberFormatException e) {
            return null;
        }
    }

    public FtlCallableType[] getCallableCandidates() {
        return FtlCallableType.EMPTY_ARRAY;
    }
}
