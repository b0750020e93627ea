/*
 * Tells Find Usages which FreeMarker elements it may search for and what to show for each. Only
 * FtlVariable elements are searchable. The type label, descriptive name and node text shown in
 * results come from FreeMarkerBundle messages, chosen by the kind of PSI element, or from the
 * element's own name or text.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.directives.FtlImportDirective;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;

public class FtlFindUsagesProvider implements FindUsagesProvider {

    /**
     * Supplies no words scanner of its own and, below, no help id.
     */
    public WordsScanner getWordsScanner() {
        return null;
    }

    public boolean canFindUsagesFor(@NotNull PsiElement psiElement) {
        return psiElement instanceof FtlVariable;
    }

    public String getHelpId(@NotNull PsiElement psiElement) {
        return null;
    }

    @NotNull
    public String getType(@NotNull PsiElement element) {
        // The checks go from the most specific kinds down to the generic variable label, which
        // covers every other element, plain FtlVariable instances included. A signature directive
        // is labelled function or macro by its isFunction flag.
        if (element instanceof FtlSignatureDirective) {
            FtlSignatureDirective directive = (FtlSignatureDirective) element;
            return (directive.isFunction() ? FreeMarkerBundle.message("type.name.function") : FreeMarkerBundle.message("type.name.macro"));
        }
        if (element instanceof FtlParameterDeclaration) {
            return FreeMarkerBundle.message("type.name.parameter");
        }
        if (element instanceof FtlImportDirective) {
            return FreeMarkerBundle.message("type.name.template");
        }
        return FreeMarkerBundle.message("type.name.variable");
    }
    
    @NotNull
    public String getDescriptiveName(@NotNull PsiElement element) {
        // A named element whose name is null falls back to the same generic variable label getType
        // uses, so an unnamed element still gets some text.
        if (element instanceof PsiNamedElement) {
            String name = ((PsiNamedElement) element).getName();
            if (name != null) {
                return name;
            }
        }
        return FreeMarkerBundle.message("type.name.variable");
    }

    @NotNull
    public String getNodeText(@NotNull PsiElement element, boolean useFullName) {
        // Named elements show only their name, and any other element shows its whole source text.
        if (element instanceof PsiNamedElement) {
            return ((PsiNamedElement) element).getName();
        }
        return element.getText();
    }
}
