/*
 * Rename processor that claims only the type parameter references produced by the inter-type
 * resolve helper, using the inherited rename behaviour for them.
 */
package com.intellij.lang.aspectj.refactoring;

import com.intellij.lang.aspectj.psi.util.InterTypeResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;

import org.jetbrains.annotations.NotNull;

public class RenameTypeParamReferenceProcessor extends RenamePsiElementProcessor {

    public boolean canProcessElement(@NotNull final PsiElement element) {
        return element instanceof InterTypeResolveUtil.TypeParameterReference;
    }
}
