/*
 * Enables find usages for FtlLoopVariable and FtlDynamicMember elements. For a loop variable the
 * search covers every variable its directive declares. For a dynamic member the search runs on the
 * PsiMethod that declares it, so usages are found through that method.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.variables.FtlDynamicMember;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

public class FtlFindUsagesHandlerFactory extends FindUsagesHandlerFactory {
    public boolean canFindUsages(@NotNull PsiElement element) {
        return element instanceof FtlLoopVariable
            || element instanceof FtlDynamicMember;
    }

    public FindUsagesHandler createFindUsagesHandler(@NotNull PsiElement element, boolean forHighlightUsages) {
        // The element is either a loop variable or, by the check in canFindUsages, a dynamic
        // member; the cast in the else branch relies on that.
        if (element instanceof FtlLoopVariable) {
            return new FindUsagesHandler(element) {
                @NotNull
                @Override
                public PsiElement[] getPrimaryElements() {
                    // All variables declared by the same directive are primary elements, so their
                    // usages are searched together.
                    final FtlLoopVariable[] declaredVariables = ((FtlLoopVariable) element).getDirective().getDeclaredVariables();
                    return declaredVariables;
                }
            };
        } else {
            final PsiMethod method = ((FtlDynamicMember) element).getDeclaration();
            // The handler is built on the declaring method, not on the dynamic member, and that
            // method is the only primary element.
            return new FindUsagesHandler(method) {
                @NotNull
                public PsiElement[] getPrimaryElements() {
                    return new PsiElement[] { method };
                }
            };
        }
    }
}
