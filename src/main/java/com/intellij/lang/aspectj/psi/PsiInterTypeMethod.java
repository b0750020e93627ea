/*
 * An inter-type method or constructor: a Java method that is also an inter-type declaration.
 */
package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiMethod;

public interface PsiInterTypeMethod extends PsiMethod, PsiInterTypeDeclaration {
}
