/*
 * Stub that AjMethodElementType builds for an inter-type method or constructor, holding the target
 * class name, the method name ("new" for a constructor) and the deprecation flags.
 */
package com.intellij.lang.aspectj.psi.stub.impl;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.stub.PsiInterTypeMethodStub;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.stubs.StubElement;

public class PsiInterTypeMethodStubImpl extends StubBaseWithFlags<PsiMethod> implements PsiInterTypeMethodStub {
  private final String myClassName;
  private final String myName;

  public PsiInterTypeMethodStubImpl(StubElement parent, String className, String name, byte flags) {
    super(parent, AspectJElementType.INTER_TYPE_METHOD, flags);
    myClassName = className;
    myName = name;
  }

  /**
   * indexStub uses this value as the key for the inter-type method index.
   */
  public String getClassName() {
    return myClassName;
  }

  public String getName() {
    return myName;
  }
}
