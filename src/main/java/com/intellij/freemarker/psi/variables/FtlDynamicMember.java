package com.intellij.freemarker.psi.variables;

import com.intellij.psi.PsiMethod;

/**
 * A member seen in templates that stands for a Java method (e.g. a bean property's getter).
 */
public interface FtlDynamicMember {
    /**
     * Declared as a PsiMethod, so every dynamic member is backed by a method.
     */
    PsiMethod getDeclaration();
}
