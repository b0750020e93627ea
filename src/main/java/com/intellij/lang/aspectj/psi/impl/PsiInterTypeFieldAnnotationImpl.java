/*
 * PSI element for an inter-type field annotation; it inherits all behaviour from
 * PsiInterTypeAnnotationBase and adds only its debug string.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class PsiInterTypeFieldAnnotationImpl extends PsiInterTypeAnnotationBase {
    public PsiInterTypeFieldAnnotationImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public String toString() {
        return "PsiInterTypeFieldAnnotation";
    }
}
