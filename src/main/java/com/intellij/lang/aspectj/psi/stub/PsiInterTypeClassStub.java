package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.psi.impl.java.stubs.PsiClassStub;

/**
 * Its qualified name is the target class name followed by its own name.
 */
public interface PsiInterTypeClassStub extends PsiClassStub<PsiInterTypeClass> {
  /** The name of the class the inter-type class is declared on. */
  String getClassName();
}
