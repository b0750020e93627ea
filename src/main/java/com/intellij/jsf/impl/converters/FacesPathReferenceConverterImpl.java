/*
 * Builds faces path references through the base converter, but makes them soft when the caller
 * asks for soft references or when FacesHighlightingUtil reports a custom view handler for the
 * element. In either case, unresolved paths are not flagged as errors.
 */
package com.intellij.jsf.impl.converters;

import com.intellij.jsf.converters.model.FacesPathReferenceConverter;
import com.intellij.jsf.highlighting.FacesHighlightingUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public class FacesPathReferenceConverterImpl extends FacesPathReferenceConverter {

    @NotNull
    public PsiReference[] createReferences(@NotNull PsiElement psiElement, boolean b) {
        final PsiReference[] references = super.createReferences(psiElement, isSoft(b, psiElement));
        assert references != null;
        return references;

    }

    private static boolean isSoft(boolean b, PsiElement psiElement) {
        return b || FacesHighlightingUtil.hasCustomViewHandler(psiElement);
    }
}
