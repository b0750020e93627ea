package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

/**
 * The namespace of an imported template: what the template declares at its top level.
 */
public class FtlTemplateType extends FtlNamespaceType {
    /** Set in the resolve state while a template is processed as a namespace. */
    public static final Key<Boolean> PROCESSING_NAMESPACE = Key.create("FTL_PROCESSING_NAMESPACE");

    private final FtlFile myFile;

    public FtlTemplateType(@NotNull FtlFile file) {
        myFile = file;
    }

    @NotNull
    public FtlFile getTemplateFile() {
        return myFile;
    }

    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
        // Walks the template's top-level declarations, filtering out macro and function
        // parameters. PROCESSING_NAMESPACE is set so declarations can tell they are read through a
        // namespace.
        return myFile.getRootTag().processDirectiveDeclarations(new GlobalVariablesProcessor(processor), state.put(PROCESSING_NAMESPACE, Boolean.TRUE), null, true);
    }

    public String getPresentableText() {
        return myFile.getName();
    }

    public boolean equals(Object o) {
        // Two types for the same file are equal, so importing one template twice gives one type.
        return o instanceof FtlTemplateType && myFile.equals(((FtlTemplateType)o).myFile);
    }

    public int hashCode() {
        return myFile.hashCode();
    }
}
