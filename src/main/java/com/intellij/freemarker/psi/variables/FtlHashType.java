/*
 * Type that offers the sub-variables of one custom variable as its members, reading them at lookup
 * time rather than copying them.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

/**
 * A hash whose keys are the sub-variables of a custom variable.
 */
public class FtlHashType extends FtlType {
    private final FtlCustomVariable myVariable;

    public FtlHashType(@NotNull FtlCustomVariable variable) {
        myVariable = variable;
    }

    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
        for (FtlVariable variable : myVariable.getSubVariables()) {
            // Sub-variables go to the processor in list order; a false stops the walk and is
            // returned.
            if (!processor.execute(variable, state)) return false;
        }
        return true;
    }

    public String getPresentableText() {
        // Shown as "hash" whatever its keys are.
        return "hash";
    }
}
