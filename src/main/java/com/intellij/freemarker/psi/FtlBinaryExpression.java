/*
 * Infers the result type of a binary FreeMarker expression from its two expression children and
 * the operator token among them. Each operand type is reduced to a Java PsiType when it wraps one.
 * String concatenation, arithmetic, division, and comparison or logic each follow their own rule.
 * A missing operand yields no type.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.TypeConversionUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlBinaryExpression extends AbstractFtlExpression {
    public FtlBinaryExpression(ASTNode node) {
        super(node);
    }

    @Nullable
    public FtlExpression getLeftOperand() {
        return getExpression(0);
    }

    @Nullable
    public FtlExpression getRightOperand() {
        return getExpression(1);
    }

    @NotNull
    public FtlTokenType getOperationSign() {
        final ASTNode op = getNode().findChildByType(FtlElementTypes.OPERATIONS);
        // A binary node without an operation token fails here when assertions are on, with the
        // element's text as the message.
        assert op != null : getText();
        return (FtlTokenType)op.getElementType();
    }

    public FtlType getType() {
        final FtlExpression lOperand = getLeftOperand();
        final FtlExpression rOperand = getRightOperand();

        // An incomplete expression such as `a +` has no right operand, so it gets no type.
        if (lOperand == null || rOperand == null) return null;
        final FtlTokenType sign = getOperationSign();
        if (sign == FtlElementTypes.PLUS) {
            final PsiType rightType = getPsiType(rOperand.getType());
            if (rightType == null) return null;

            // A String on either side makes + a concatenation. The right side is checked first, so
            // `1 + "x"` takes the right operand's type unchanged.
            if (rightType.equalsToText(CommonClassNames.JAVA_LANG_STRING)) {
                return rOperand.getType();
            } else {
                final PsiType leftType = getPsiType(lOperand.getType());
                if (leftType == null) return null;

                if (leftType.equalsToText(CommonClassNames.JAVA_LANG_STRING)) {
                    return lOperand.getType();
                } else {
                    // Two non-string operands are unboxed and balanced to a common type by
                    // IntelliJ's conversion rules; for example, int and long give long.
                    return FtlPsiType.wrap(TypeConversionUtil.unboxAndBalanceTypes(leftType, rightType));                    
                }
            }
        } else if (sign == FtlElementTypes.MINUS || sign == FtlElementTypes.ASTERISK || sign == FtlElementTypes.PERCENT) {
            final PsiType rightType = getPsiType(rOperand.getType());
            final PsiType leftType = getPsiType(lOperand.getType());
            // Unlike +, one unknown side is tolerated here. The result is null only when both
            // sides are unknown; otherwise the possibly null types go to balancing.
            if (leftType == null && rightType == null) {
                return null;
            } else {
                return FtlPsiType.wrap(TypeConversionUtil.unboxAndBalanceTypes(leftType, rightType));
            }
        } else if (sign == FtlElementTypes.DIVIDE) {
            final PsiType rightType = getPsiType(rOperand.getType());
            final PsiType leftType = getPsiType(lOperand.getType());
            if (leftType == null && rightType == null) {
                return null;
            } else {
                // Division is typed as double whatever the operands, so int / int still gives
                // double.
                return new FtlPsiType(PsiType.DOUBLE);
            }
        } else if (sign == FtlElementTypes.EQ || sign == FtlElementTypes.NEQ ||
            sign == FtlElementTypes.LT || sign == FtlElementTypes.GT ||
            sign == FtlElementTypes.LTE || sign == FtlElementTypes.GTE ||
            sign == FtlElementTypes.OR || sign == FtlElementTypes.AND) {
            // Comparison and logical operators are typed as boolean regardless of their operand
            // types.
            return new FtlPsiType(PsiType.BOOLEAN);
        }
        // Operators not listed above end in an AssertionError carrying the token.
        throw new AssertionError(sign);
    }

    public Object getConstantValue() {
        return null;
    }

    @Nullable
    private static PsiType getPsiType(FtlType type) {
        // A type that does not wrap a Java PsiType maps to null, which the rules above treat as
        // unknown.
        return type instanceof FtlPsiType ? ((FtlPsiType)type).getPsiType() : null;
    }
}
