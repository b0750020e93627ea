/*
 * Quick fix that marks a given aspect abstract. The aspect is captured when the fix is built and
 * is only changed when invoke runs, inside the write action that the base class requests.
 */
package com.intellij.lang.aspectj.quickFix;

import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class MakeAspectAbstractFix extends AbstractAspectJIntentionAction {

    private final PsiAspect myAspect;

    public MakeAspectAbstractFix(PsiAspect aspect) {
        super(AspectJBundle.message("quickFix.make.abstract"));
        myAspect = aspect;
    }

    /**
     * Project, editor and file are ignored, and an aspect without a modifier list is left
     * unchanged.
     */
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
        final PsiModifierList modList = myAspect.getModifierList();
        if (modList != null) {
            modList.setModifierProperty(PsiModifier.ABSTRACT, true);
        }
    }
}
