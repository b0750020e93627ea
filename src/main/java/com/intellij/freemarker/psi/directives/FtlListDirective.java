/*
 * Implements a list directive, which declares three loop variables from its identifier: the item
 * itself, the item name plus "_has_next" as a boolean, and the item name plus "_index" as an int.
 * The item's type is the element type of the list expression, worked out by getComponentType.
 * processDeclarations offers these variables, then the nested declarations, to lookups inside the
 * directive but not to the list expression. getReference makes the identifier resolve to the item
 * variable.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlCollectionType;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlListDirective extends FtlDirective {
    /**
     * The item variable works out its type on each call from the current list expression, and is
     * null when there is no expression.
     */
    private final FtlLoopVariable myLoopVariable = new FtlLoopVariable(this, "", null) {
        @Override
        public FtlType getType() {
            FtlExpression expression = getListExpression();
            if (expression == null) return null;
            return getComponentType(expression.getType());
        }
    };
    private final FtlLoopVariable myLoopHasNextVariable = new FtlLoopVariable(this, "_has_next", PsiType.BOOLEAN);
    private final FtlLoopVariable myLoopIndexVariable = new FtlLoopVariable(this, "_index", PsiType.INT);

    public FtlListDirective(ASTNode node) {
        super(node);
    }

    @Nullable
    public static FtlType getComponentType(FtlType type) {
        FtlCollectionType collectionType = FtlPsiUtil.asInstanceOf(type, FtlCollectionType.class);
        if (collectionType != null) {
            return unboxIfNeeded(collectionType.getComponentType());
        } else {
            FtlPsiType ftlPsiType = FtlPsiUtil.asInstanceOf(type, FtlPsiType.class);
            if (ftlPsiType == null) return null;
            PsiType psiType = ftlPsiType.getPsiType();
            if (psiType instanceof PsiArrayType) {
                return unboxIfNeeded(FtlPsiType.wrap(((PsiArrayType) psiType).getComponentType()));
            } else {
                return unboxIfNeeded(FtlPsiType.wrap(PsiUtil.extractIterableTypeParameter(psiType, true)));
            }
        }
    }

    /**
     * True for template collection types, Java arrays, and types assignable to
     * java.util.Collection or java.lang.Iterable.
     */
    public static boolean isCollectionType(FtlType type) {
        FtlCollectionType collectionType = FtlPsiUtil.asInstanceOf(type, FtlCollectionType.class);
        if (collectionType != null) {
            return true;
        } else {
            FtlPsiType ftlPsiType = FtlPsiUtil.asInstanceOf(type, FtlPsiType.class);
            if (ftlPsiType == null) return false;
            PsiType psiType = ftlPsiType.getPsiType();
            return psiType instanceof PsiArrayType
                    || FtlPsiUtil.isAssignableToClass(psiType, "java.util.Collection")
                    || FtlPsiUtil.isAssignableToClass(psiType, "java.lang.Iterable");
        }
    }

    private static FtlType unboxIfNeeded(FtlType type) {
        // Only boxed Java types change, for example Integer becomes int; anything else comes back
        // as it is.
        if (type instanceof FtlPsiType) {
            FtlPsiType psiType = (FtlPsiType) type;
            PsiPrimitiveType primitiveType = PsiPrimitiveType.getUnboxedType(psiType.getPsiType());
            if (primitiveType != null) return new FtlPsiType(primitiveType);
        }
        return type;
    }

    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
        // A lookup from the list expression itself, such as resolving items in <#list items as
        // item>, must not see the loop variables.
        if (lastParent == getListExpression()) return true;

        // Loop variables are offered before nested declarations; a false from the processor stops
        // at once.
        for (FtlLoopVariable variable : getDeclaredVariables()) {
            if (!processor.execute(variable, state)) return false;
        }

        // honorAssigns is false for the nested walk.
        return processDirectiveDeclarations(processor, state, lastParent, false);
    }
    
    @Nullable
    public FtlExpression getListExpression() {
        return findChildByClass(FtlExpression.class);
    }

    @Override
    public PsiReference getReference() {
        final PsiElement nameElement = getNameElement();
        if (nameElement != null) {
            // The range is the name's span relative to this directive: a name of length 4 starting
            // 11 characters in gives 11 to 15.
            TextRange range = TextRange.from(0, nameElement.getTextLength()).shiftRight(nameElement.getStartOffsetInParent());
            return new PsiReferenceBase<PsiElement>(this, range) {
                @Override
                public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
                    // Returns the name element and leaves its text as it is.
                    return nameElement;
                }

                @Override
                public PsiElement resolve() {
                    return myLoopVariable;
                }

                @NotNull
                @Override
                public Object[] getVariants() {
                    // The reference offers no completion variants.
                    Object[] variants = ArrayUtil.EMPTY_OBJECT_ARRAY;
                    return variants;
                }
            };
        }
        // Without a name the directive has no loop reference of its own.
        return super.getReference();
    }

    public FtlLoopVariable getLoopVariable() {
        return myLoopVariable;
    }

    public FtlLoopVariable[] getDeclaredVariables() {
        // With no identifier the directive declares nothing; otherwise the order is item,
        // has_next, index.
        return getNameElement() != null ? new FtlLoopVariable[]{myLoopVariable, myLoopHasNextVariable, myLoopIndexVariable} :
                new FtlLoopVariable[0];
    }

    @Nullable
    public PsiElement getNameElement() {
        return findChildByType(FtlElementTypes.IDENTIFIER);
    }
}
