package com.intellij.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The inferred type of a FreeMarker value: it names itself and offers its members for resolving.
 */
public abstract class FtlType {
    /**
     * Passes the members of a value of this type to the processor; false when it asked to stop.
     */
    public abstract boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state);

    public abstract String getPresentableText();

    /**
     * This type viewed as the given kind of type, or null if it is none.
     */
    @Nullable
    public <T extends FtlType> T asInstanceOf(@NotNull Class<T> aClass) {
        // Subclasses that stand for several types at once override this to search their parts.
        // Here a type matches only its own class and that class's supertypes.
        return aClass.isInstance(this) ? aClass.cast(this) : null;
    }

    public String toString() {
        // Returns the presentable text, so string concatenation and debug output show the type
        // name.
        return getPresentableText();
    }
}
