package com.intellij.freemarker;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;

/**
 * Completes a Java type by its canonical (fully qualified) name, e.g. in a type declaration
 * comment; a static one stands for the class's static members rather than an instance.
 */
public class FtlPsiTypeCanonicalLookupElement extends LookupElement {
    private final PsiType myType;
    private final boolean myStatic;

    public FtlPsiTypeCanonicalLookupElement(@NotNull PsiType type, boolean asStatic) {
        myType = type;
        myStatic = asStatic;
    }

    @NotNull
    public String getLookupString() {
        // Completion inserts and matches the fully qualified text, e.g.
        // java.util.List<java.lang.String>, not the short name.
        return myType.getCanonicalText();
    }

    public PsiType getType() {
        return myType;
    }

    public boolean isStatic() {
        return myStatic;
    }
}
