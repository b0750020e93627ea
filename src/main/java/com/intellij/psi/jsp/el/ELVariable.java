/*
 * An EL expression that is also a named element.
 */
package com.intellij.psi.jsp.el;

public interface ELVariable extends ELExpression, com.intellij.psi.PsiNamedElement {
}
