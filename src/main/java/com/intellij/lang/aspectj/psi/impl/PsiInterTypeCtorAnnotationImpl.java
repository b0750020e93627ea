/*
 * PSI element for an inter-type constructor annotation; it inherits all behaviour from
 * PsiInterTypeAnnotationBase and adds only its debug string.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class PsiInterTypeCtorAnnotationImpl extends PsiInterTypeAnnotationBase {
    public PsiInterTypeCtorAnnotationImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public String toString() {
        return "PsiInterTypeCtorAnnotation";
    }
}
