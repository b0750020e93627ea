package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

/**
 * Passes on what another template declares for its users: everything but parameters of its
 * macros and functions.
 */
public class GlobalVariablesProcessor implements PsiScopeProcessor {
    private final PsiScopeProcessor myDelegate;

    public GlobalVariablesProcessor(PsiScopeProcessor delegate) {
        myDelegate = delegate;
    }

    public boolean execute(PsiElement element, ResolveState state) {
        // Parameter declarations are skipped but answered with true, so the walk goes on. Anything
        // else goes to the delegate, whose false stops it.
        return element instanceof FtlParameterDeclaration || myDelegate.execute(element, state);
    }
}
