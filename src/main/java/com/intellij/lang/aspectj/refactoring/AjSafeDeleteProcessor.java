/*
 * Safe delete for aspects, built on the Java processor. The usage search for an aspect also covers
 * every inter-type declaration it contains. The two search options are read from and written to
 * the global refactoring settings, so toggling them for one element changes them for every later
 * safe delete.
 */
package com.intellij.lang.aspectj.refactoring;

import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringSettings;
import com.intellij.refactoring.safeDelete.JavaSafeDeleteProcessor;
import com.intellij.refactoring.safeDelete.NonCodeUsageSearchInfo;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

public class AjSafeDeleteProcessor extends JavaSafeDeleteProcessor {

    public boolean handlesElement(PsiElement element) {
        return (element instanceof PsiAspect);
    }

    @Override
    public NonCodeUsageSearchInfo findUsages(PsiElement element, PsiElement[] allElementsToDelete, List<UsageInfo> usages) {
        // Only the aspect's own search result is returned. The results of the per-declaration
        // searches below are dropped, but their usages land in the same list.
        NonCodeUsageSearchInfo usageSearchInfo = super.findUsages(element, allElementsToDelete, usages);
        if (element instanceof PsiAspect) {
            List<PsiInterTypeDeclaration> interTypes = ((PsiAspect)element).getInterTypeDeclarations();
            for (PsiInterTypeDeclaration declaration : interTypes) {
                super.findUsages(declaration, allElementsToDelete, usages);
            }
        }
        return usageSearchInfo;
    }

    /**
     * Usages pass through unchanged and prepareForDeletion does nothing, so no extra work happens
     * before deletion.
     */
    public UsageInfo[] preprocessUsages(Project project, UsageInfo[] usages) {
        return usages;
    }

    public void prepareForDeletion(PsiElement element) throws IncorrectOperationException {
    }

    public boolean isToSearchInComments(PsiElement element) {
        return RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_COMMENTS;
    }

    public void setToSearchInComments(PsiElement element, boolean enabled) {
        RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_COMMENTS = enabled;
    }

    public boolean isToSearchForTextOccurrences(PsiElement element) {
        return RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_NON_JAVA;
    }

    public void setToSearchForTextOccurrences(PsiElement element, boolean enabled) {
        RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_NON_JAVA = enabled;
    }
}
