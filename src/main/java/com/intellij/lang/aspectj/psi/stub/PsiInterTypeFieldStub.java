package com.intellij.lang.aspectj.psi.stub;

import com.intellij.psi.impl.java.stubs.PsiFieldStub;

/**
 * A field stub that also records the type the field is declared on.
 */
public interface PsiInterTypeFieldStub extends PsiFieldStub {
  /** The name of the class the inter-type field is declared on. */
  String getClassName();
}
