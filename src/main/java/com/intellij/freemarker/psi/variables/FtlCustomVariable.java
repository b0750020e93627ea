/*
 * Light variable whose type is a hash over a list of sub-variables that callers add. Lookups
 * through that hash see the list as it stands at that moment.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A variable made of named sub-variables: a hash whose keys are known.
 */
public class FtlCustomVariable extends FtlLightVariable {
    /**
     * Exposed directly by getSubVariables, in insertion order; duplicate names are not checked.
     */
    private final List<FtlVariable> mySubVariables = new ArrayList<FtlVariable>();

    public FtlCustomVariable(@NonNls @NotNull String name, @NotNull PsiElement context) {
        super(name, context, (FtlType)null);
    }

    public void addSubVariable(@NotNull FtlVariable variable) {
        mySubVariables.add(variable);
    }

    public List<FtlVariable> getSubVariables() {
        return mySubVariables;
    }

    public FtlType getType() {
        // Each call returns a new hash type, but it reads the live list, so sub-variables added
        // later still show up in lookup.
        return new FtlHashType(this);
    }
}
