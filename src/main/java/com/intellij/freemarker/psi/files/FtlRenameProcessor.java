/*
 * Customizes renaming of FreeMarker loop variables and dynamic members. Renaming either kind is
 * redirected to its declaration. Renaming a loop variable also renames every variable its
 * directive declares, and each one keeps its own suffix.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.variables.FtlDynamicMember;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FtlRenameProcessor extends RenamePsiElementProcessor {

    @Override
    public void prepareRenaming(PsiElement element, String newName, Map<PsiElement, String> allRenames) {
        if (element instanceof FtlLoopVariable) {
            FtlLoopVariable var = (FtlLoopVariable) element;
            String baseName = var.getName();
            assert baseName != null;
            // Each declared variable gets the new name plus its own suffix; renaming to row, for
            // example, maps a variable whose suffix is S to row followed by S.
            for (FtlLoopVariable next : var.getDirective().getDeclaredVariables()) {
                allRenames.put(next, newName + next.getSuffix());
            }
        }

        super.prepareRenaming(element, newName, allRenames);
    }

    @Override
    public PsiElement substituteElementToRename(PsiElement element, Editor editor) {
        if (element instanceof FtlDynamicMember) {
            return ((FtlDynamicMember) element).getDeclaration();
        }
        // Reached only for loop variables, since canProcessElement admits just these two types;
        // the rename then starts from the directive's own loop variable.
        return ((FtlLoopVariable) element).getDirective().getLoopVariable();
    }

    public boolean canProcessElement(@NotNull PsiElement element) {
        return element instanceof FtlLoopVariable || element instanceof FtlDynamicMember;
    }
}
