/*
 * Refactoring support for AspectJ, built on the Java provider. It applies only where the nearest
 * enclosing member, counting the element itself, is an inter-type declaration. It returns null
 * instead of a handler for pull up, push down and extract class.
 */
package com.intellij.lang.aspectj.refactoring;

import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.java.JavaRefactoringSupportProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringActionHandler;

import org.jetbrains.annotations.NotNull;

public class AjRefactoringSupportProvider extends JavaRefactoringSupportProvider {

    public boolean isAvailable(@NotNull PsiElement context) {
        PsiMember parentMember = PsiTreeUtil.getParentOfType(context, PsiMember.class, false);
        return parentMember instanceof PsiInterTypeDeclaration;
    }

    public RefactoringActionHandler getPullUpHandler() {
        return null;
    }

    public RefactoringActionHandler getPushDownHandler() {
        return null;
    }

    public RefactoringActionHandler getExtractClassHandler() {
        return null;
    }
}
