/*
 * Type made of several component types. Member lookup walks each non-null component in order,
 * narrowing to a kind of type picks the first matching component, and the presentable text joins
 * the component names. Equality and hash code are taken element-wise over the array, so component
 * order matters.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

/**
 * A value that is of several types at once (e.g. a callable that is also a hash, or overloads).
 */
public class FtlCompositeType extends FtlType {
    /**
     * Kept as passed to the constructor; entries may be null, which each method here skips.
     */
    private final FtlType[] myComponents;

    public FtlCompositeType(FtlType... components) {
        myComponents = components;
    }

    public FtlType[] getComponents() {
        return myComponents;
    }

    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
        for (FtlType component : myComponents) {
            // A false from any component stops the walk and is passed up.
            if (component != null && !component.processDeclarations(processor, place, state)) return false;
        }
        return true;
    }

    /** The first component that is of the kind asked for. */
    @Nullable
    public <T extends FtlType> T asInstanceOf(@NotNull Class<T> aClass) {
        for (FtlType component : myComponents) {
            // Components are asked first: a composite of a callable and a hash asked for
            // FtlCallableType yields the callable, and only then may the composite itself match.
            final T result = component == null ? null : component.asInstanceOf(aClass);
            if (result != null) return result;
        }
        return super.asInstanceOf(aClass);
    }

    public String getPresentableText() {
        final StringBuilder sb = new StringBuilder();
        for (FtlType component : myComponents) {
            if (component == null) continue;
            // The separator goes only between non-null components, so (A, null, B) shows as "A |
            // B".
            if (sb.length() > 0) sb.append(" | ");
            sb.append(component.getPresentableText());
        }
        return sb.toString();
    }

    public boolean equals(Object o) {
        // Order-sensitive: (A, B) and (B, A) are not equal.
        return o instanceof FtlCompositeType && Arrays.equals(myComponents, ((FtlCompositeType)o).myComponents);
    }

    public int hashCode() {
        return Arrays.hashCode(myComponents);
    }
}
