/*
 * An inter-type class: a Java class that is also an inter-type declaration.
 */
package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiClass;

public interface PsiInterTypeClass extends PsiClass, PsiInterTypeDeclaration {
}
