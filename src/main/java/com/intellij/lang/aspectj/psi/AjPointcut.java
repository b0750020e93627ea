/*
 * PSI view of a named AspectJ pointcut, which exposes its name identifier.
 */
package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiNameIdentifierOwner;

public interface AjPointcut extends PsiNameIdentifierOwner {
}
