/*
 * Query element that also carries a name as a PsiNamedElement.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiNamedElement;

public interface QlNamedElement extends QlCompositeElement, PsiNamedElement {

}
