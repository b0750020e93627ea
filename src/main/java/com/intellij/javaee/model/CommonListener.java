/*
 * A common model element that exposes the PSI class behind it.
 */
package com.intellij.javaee.model;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.psi.PsiClass;

public interface CommonListener extends CommonModelElement {
  PsiClass getPsiClass();
}
