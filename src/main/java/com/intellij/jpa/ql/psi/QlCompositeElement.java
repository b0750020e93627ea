/*
 * Base PSI interface of this language's composite nodes; it adds nothing to PsiElement.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;

public interface QlCompositeElement extends PsiElement {

}
