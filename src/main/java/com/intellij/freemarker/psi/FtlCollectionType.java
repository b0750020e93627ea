/*
 * Type of a FreeMarker sequence, carrying an optional element type and offering no declarations to
 * resolve against.
 */
package com.intellij.freemarker.psi;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlCollectionType extends FtlType {
    private final FtlType myComponentType;

    public FtlCollectionType(@Nullable FtlType componentType) {
        myComponentType = componentType;
    }

    @Nullable
    public FtlType getComponentType() {
        return myComponentType;
    }

    public boolean processDeclarations(@NotNull final PsiScopeProcessor processor, @NotNull final PsiElement place, final ResolveState state) {
        // Returning true lets resolution continue without adding anything from this type.
        return true;
    }

    public String getPresentableText() {
        // The type is named after its element type when that has non-empty text, for example
        // `String sequence`. Otherwise it falls back to the generic `Sequence`.
        if (myComponentType != null) {
            final String s = myComponentType.getPresentableText();
            if (!StringUtil.isEmpty(s)) {
                return s + " sequence";
            }
        }
        return "Sequence";
    }
}
