/*
 * Base for AspectJ quick fixes. Each subclass passes its display text to the constructor and
 * implements invoke. This class supplies one shared family name from the bundle, reports itself as
 * available in every context, and asks to run inside a write action because subclasses modify PSI.
 */
package com.intellij.lang.aspectj.quickFix;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractAspectJIntentionAction implements IntentionAction {

    private final String myName;

    protected AbstractAspectJIntentionAction(@NotNull String name) {
        myName = name;
    }

    @NotNull
    public String getText() {
        return myName;
    }

    @NotNull
    public String getFamilyName() {
        return AspectJBundle.message("quickFix.family.name");
    }

    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
        return true;
    }

    public boolean startInWriteAction() {
        return true;
    }
}
