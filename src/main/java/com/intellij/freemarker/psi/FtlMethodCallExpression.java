/*
 * PSI node for a call in a FreeMarker template, built from a callee expression child and an
 * argument-list child. Its type is the callee's result type when the callee's type is callable;
 * otherwise it has no type. getParameterTypes turns the types of the positional arguments into
 * Java PsiTypes. getCallableCandidates passes the candidate lookup on to the callee expression.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiType;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class FtlMethodCallExpression extends FtlCompositeElement implements FtlReferenceQualifier {

    public FtlMethodCallExpression(final ASTNode astNode) {
        super(astNode);
    }

    @NotNull
    public FtlExpression getMethodExpression() {
        return findNotNullChildByClass(FtlExpression.class);
    }

    @NotNull
    private FtlExpression[] getParameters() {
        return getArgumentList().getPositionalArguments();
    }

    @NotNull
    public FtlArgumentList getArgumentList() {
        return findNotNullChildByClass(FtlArgumentList.class);
    }

    public FtlType getType() {
        // The call takes the callee's result type; if the callee's type is not an FtlCallableType,
        // the call has no known type and null is returned.
        FtlCallableType type = FtlPsiUtil.asInstanceOf(getMethodExpression().getType(), FtlCallableType.class);
        return type == null ? null : type.getResultType();
    }

    public Object getConstantValue() {
        // A call is never treated as a constant, so no value is ever folded from it.
        return null;
    }

    public PsiType[] getParameterTypes() {
        // Each positional argument fills one array slot, in order; an argument whose type cannot
        // be mapped leaves a null slot instead of being dropped, so indexes stay aligned with the
        // arguments.
        return ContainerUtil.map2Array(getParameters(), PsiType.class, new NullableFunction<FtlExpression, PsiType>() {
            public PsiType fun(FtlExpression ftlExpression) {
                final FtlType type = ftlExpression.getType();
                final FtlPsiType ftlPsiTypetype = FtlPsiUtil.asInstanceOf(type, FtlPsiType.class);
                if (ftlPsiTypetype != null) {
                    return ftlPsiTypetype.getPsiType();
                }
                // Template dates have no PsiType of their own, so they are given java.util.Date,
                // resolved in this element's resolve scope.
                if (FtlPsiUtil.asInstanceOf(type, FtlDateType.class) != null) {
                    JavaPsiFacade facade = JavaPsiFacade.getInstance(getProject());
                    return facade.getElementFactory().createTypeByFQClassName(CommonClassNames.JAVA_UTIL_DATE, getResolveScope());
                }
                return null;
            }
        });
    }

    public FtlCallableType[] getCallableCandidates() {
        final FtlExpression operand = getMethodExpression();
        // Only a callee that is itself a reference qualifier supplies candidates; any other callee
        // yields an empty array, never null.
        if (operand instanceof FtlReferenceQualifier) {
            return ((FtlReferenceQualifier)operand).getCallableCandidates();
        }
        return FtlCallableType.EMPTY_ARRAY;
    }
}
