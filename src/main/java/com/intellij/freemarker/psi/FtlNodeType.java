/*
 * Type of a node value in FreeMarker templates, shared as a single instance. When names are
 * resolved against it, it offers a fixed set of '@@'-prefixed subvariables, each declared as a
 * light variable of type String.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlNodeType extends FtlType {

    @NonNls
    private final static String[] NODE_STRING_SUBVARS = {
        "@@start_tag", "@@end_tag", "@@attributes_markup",
        "@@markup", "@@nested_markup", "@@text", "@@qname"
    };

    public static final FtlNodeType INSTANCE = new FtlNodeType();

    @Override
    public boolean processDeclarations(@NotNull final PsiScopeProcessor processor, @NotNull final PsiElement place, final ResolveState state) {
        // String is resolved on each call in the place's resolve scope, so its class comes from
        // that context.
        FtlPsiType stringType = FtlPsiType.wrap(PsiType.getJavaLangString(place.getManager(), place.getResolveScope()));
        for (String subvar : NODE_STRING_SUBVARS) {
            // Resolution stops and returns false as soon as the processor declines a variable.
            if (!processor.execute(new FtlLightVariable(subvar, place, stringType), state)) return false;
        }
        return true;
    }

    public String getPresentableText() {
        return "node";
    }
}
