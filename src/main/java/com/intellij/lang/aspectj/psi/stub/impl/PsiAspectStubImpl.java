/*
 * Stub for an aspect, tagged with the ASPECT element type, that holds its simple and qualified
 * names beside the deprecation flags kept by StubBaseWithFlags. Both names are stored as passed
 * in, so either is null when the creator passed null.
 */
package com.intellij.lang.aspectj.psi.stub.impl;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.stub.PsiAspectStub;
import com.intellij.psi.stubs.StubElement;

public class PsiAspectStubImpl extends StubBaseWithFlags<PsiAspect> implements PsiAspectStub {
  private final String myName;
  private final String myQualifiedName;

  public PsiAspectStubImpl(StubElement parent, String name, String qualifiedName, byte flags) {
    super(parent, AspectJElementType.ASPECT, flags);
    myName = name;
    myQualifiedName = qualifiedName;
  }

  public String getName() {
    return myName;
  }

  public String getQualifiedName() {
    return myQualifiedName;
  }
}
