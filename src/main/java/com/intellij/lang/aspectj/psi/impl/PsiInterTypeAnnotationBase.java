/*
 * Shared base for inter-type annotation declarations, giving access to the declaring aspect, an
 * optional pointcut expression and the required annotation child.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.aop.psi.AopPointcutExpressionHolder;
import com.intellij.aop.psi.PsiPointcutExpression;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeAnnotation;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public abstract class PsiInterTypeAnnotationBase extends ASTWrapperPsiElement implements PsiInterTypeAnnotation {
    protected PsiInterTypeAnnotationBase(@NotNull final ASTNode node) {
        super(node);
    }

    @NotNull
    public PsiAspect getAspect() {
        // Assumes the element sits directly inside an aspect; any other parent makes the cast
        // fail.
        return (PsiAspect)getParent();
    }

    public PsiPointcutExpression getPointcutExpression() {
        final AopPointcutExpressionHolder holder = PsiTreeUtil.getChildOfType(this, AopPointcutExpressionHolder.class);
        // Null when there is no pointcut holder child.
        return holder != null ? holder.getPointcutExpression() : null;
    }

    @NotNull
    public PsiAnnotation getAnnotation() {
        // An annotation child is expected to exist.
        return PsiTreeUtil.getRequiredChildOfType(this, PsiAnnotation.class);
    }

}
