/*
 * Singleton type for FreeMarker dates, shown as "date"; resolving a member through it finds
 * nothing, and the private constructor keeps INSTANCE the only object.
 */
package com.intellij.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

/**
 * The FreeMarker date type; it has no members.
 */
public class FtlDateType extends FtlType {
    public static final FtlDateType INSTANCE = new FtlDateType();

    private FtlDateType() {
    }

    /**
     * Returning true without calling the processor lets resolution carry on while offering no
     * member.
     */
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
        return true;
    }

    public String getPresentableText() {
        return "date";
    }
}
