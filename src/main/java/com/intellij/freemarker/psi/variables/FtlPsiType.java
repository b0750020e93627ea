/*
 * Wraps a Java type as a FreeMarker type so a template can see the members of the Java class. Two
 * wrappers are equal exactly when their Java types are equal, and wrap turns a missing Java type
 * into a missing FreeMarker type.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A FreeMarker value of a Java type; its members are the members of the Java class.
 */
public class FtlPsiType extends FtlType {
    private final PsiType myType;

    public FtlPsiType(@NotNull PsiType type) {
        myType = type;
    }

    /** Null for a null Java type. */
    @Nullable
    public static FtlPsiType wrap(@Nullable PsiType type) {
        return type == null ? null : new FtlPsiType(type);
    }

    @NotNull
    public PsiType getPsiType() {
        return myType;
    }

    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
        // Only a class type that resolves to a class has members, so primitives, arrays and
        // unresolved classes all give null here.
        final PsiClass psiClass = myType instanceof PsiClassType ? ((PsiClassType)myType).resolve() : null;
        // With no class there is nothing to offer, so true lets the processor go on; otherwise the
        // class's own declarations are fed to it.
        return psiClass == null || psiClass.processDeclarations(processor, state, null, place);
    }

    public String getPresentableText() {
        return myType.getPresentableText();
    }

    public boolean equals(Object o) {
        return o instanceof FtlPsiType && myType.equals(((FtlPsiType)o).myType);
    }

    public int hashCode() {
        return myType.hashCode();
    }
}
