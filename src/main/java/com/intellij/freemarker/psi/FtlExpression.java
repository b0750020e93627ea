package com.intellij.freemarker.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A FreeMarker expression: it has an inferred type and maybe a value known without running the
 * template.
 */
public interface FtlExpression extends PsiElement {
    /**
     * Null when no type can be inferred; callers must check.
     */
    @Nullable
    FtlType getType();

    /** The value if it is a constant (a String, Number or Boolean), else null. */
    @Nullable
    Object getConstantValue();
}
