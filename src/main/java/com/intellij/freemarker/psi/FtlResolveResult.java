/*
 * Resolve result that pairs the resolved named element with the error type from Java method
 * resolution and the substitutor for its generic types.
 */
package com.intellij.freemarker.psi;

import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.resolve.JavaMethodResolveHelper;

import org.jetbrains.annotations.NotNull;

public class FtlResolveResult extends PsiElementResolveResult {

    /**
     * Shared empty array for when nothing resolves.
     */
    public static final FtlResolveResult[] EMPTY_ARRAY = new FtlResolveResult[0];

    private final JavaMethodResolveHelper.ErrorType myError;
    private final PsiSubstitutor mySubstitutor;

    public FtlResolveResult(PsiNamedElement element, JavaMethodResolveHelper.ErrorType error, PsiSubstitutor substitutor) {
        super(element);
        this.myError = error;
        this.mySubstitutor = substitutor;
    }

    public JavaMethodResolveHelper.ErrorType getResolveError() {
        return myError;
    }

    @NotNull
    public PsiSubstitutor getSubstitutor() {
        return mySubstitutor;
    }
}
