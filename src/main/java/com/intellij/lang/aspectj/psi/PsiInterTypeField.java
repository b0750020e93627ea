/*
 * An inter-type field: a Java field that is also an inter-type declaration.
 */
package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiField;

public interface PsiInterTypeField extends PsiField, PsiInterTypeDeclaration {
}
