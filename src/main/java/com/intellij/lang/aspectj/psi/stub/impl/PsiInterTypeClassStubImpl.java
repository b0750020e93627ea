/*
 * Stub for an inter-type class, under the INTER_TYPE_CLASS element type, that stores the target
 * class name, its own name and the deprecation flags.
 */
package com.intellij.lang.aspectj.psi.stub.impl;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.psi.stub.PsiInterTypeClassStub;
import com.intellij.psi.stubs.StubElement;

public class PsiInterTypeClassStubImpl extends StubBaseWithFlags<PsiInterTypeClass> implements PsiInterTypeClassStub {
  private final String myClassName;
  private final String myName;

  public PsiInterTypeClassStubImpl(StubElement parent, String className, String name, byte flags) {
    super(parent, AspectJElementType.INTER_TYPE_CLASS, flags);
    myClassName = className;
    myName = name;
  }

  public String getClassName() {
    return myClassName;
  }

  public String getName() {
    return myName;
  }

  /** An inter-type class is a member of its target class. */
  public String getQualifiedName() {
    // For target "Outer" and name "Inner" this gives "Outer.Inner", and if either part is null the
    // result is null rather than a string containing "null".
    return myClassName == null || myName == null ? null : myClassName + "." + myName;
  }
}
