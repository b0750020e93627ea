package com.intellij.lang.aspectj.psi.stub;

import com.intellij.psi.impl.java.stubs.PsiMethodStub;

/**
 * For constructors the stub name is "new", as AjMethodElementType builds it.
 */
public interface PsiInterTypeMethodStub extends PsiMethodStub {
  /** The name of the class the inter-type method (or constructor) is declared on. */
  String getClassName();
}
