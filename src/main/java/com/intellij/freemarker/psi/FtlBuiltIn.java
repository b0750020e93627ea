/*
 * PSI node for a built-in applied to an expression. The qualifier is its expression child and the
 * name is its identifier child. Built-ins are looked up by qualifier type and name. A single match
 * supplies the node's type, while every match contributes callable variants.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.FtlBuiltInDescriptor;
import com.intellij.freemarker.FtlBuiltIns;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *  BUILTIN_VARIABLE
 *  : IDENTIFIER { builtin }:
 *  ;
 */
public class FtlBuiltIn extends FtlCompositeElement implements FtlReferenceQualifier {
    public FtlBuiltIn(ASTNode node) {
        super(node);
    }

    @Nullable
    public FtlType getType() {
        final FtlBuiltInDescriptor descriptor = getBuiltInDescriptor();
        // No descriptor (no name, no match, or several matches) means no type.
        return descriptor == null ? null : descriptor.getType(this);
    }

    @Nullable
    public FtlType getQualifierType() {
        return getQualifier().getType();
    }

    public FtlExpression getQualifier() {
        // Uses the not-null child lookup, so a built-in without a qualifier expression fails here
        // instead of returning null.
        return findNotNullChildByClass(FtlExpression.class);
    }

    public Object getConstantValue() {
        return null;
    }

    @Nullable
    public String getBuiltInName() {
        final PsiElement element = findChildByType(FtlElementTypes.IDENTIFIER);
        return element == null ? null : element.getText();
    }

    @NotNull
    public PsiElement getQuestionToken() {
        return findChildByType(FtlElementTypes.QUESTION);
    }

    public FtlCallableType[] getCallableCandidates() {
        final String builtInName = getBuiltInName();
        if (builtInName == null) return FtlCallableType.EMPTY_ARRAY;

        final List<FtlBuiltInDescriptor> descriptors = FtlBuiltIns.getBuiltIns(getQualifierType(), builtInName);
        if (descriptors.size() == 0) return FtlCallableType.EMPTY_ARRAY;

        final List<FtlCallableType> callableTypes = new SmartList<FtlCallableType>();
        for (FtlBuiltInDescriptor descriptor : descriptors) {
            // A descriptor's type may be composite. Only its callable components are kept, and
            // several matching descriptors can each add entries.
            callableTypes.addAll(FtlPsiUtil.getAllTypeComponents(descriptor.getType(this), FtlCallableType.class));
        }
        return callableTypes.toArray(new FtlCallableType[callableTypes.size()]);
    }

    public boolean isCallableOnly() {
        // Compares counts. For example, 2 callable candidates against 2 type components gives
        // true; any non-callable component makes the counts differ.
        return getCallableCandidates().length == FtlPsiUtil.getAllTypeComponents(getType(), FtlType.class).size();
    }

    @Nullable
    public FtlBuiltInDescriptor getBuiltInDescriptor() {
        final String builtInName = getBuiltInName();
        if (builtInName == null) return null;

        final List<FtlBuiltInDescriptor> descriptors = FtlBuiltIns.getBuiltIns(getQualifierType(), builtInName);
        // No match, or two or more, gives null, so an overloaded name has no single descriptor.
        return descriptors.size() == 1 ? descriptors.get(0) : null;
    }
}
