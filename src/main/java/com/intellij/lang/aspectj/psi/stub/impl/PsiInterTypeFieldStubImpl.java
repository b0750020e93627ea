/*
 * Stub for an inter-type field, under the INTER_TYPE_FIELD element type, that stores the target
 * class name, the field name, its type info and the deprecation flags.
 */
package com.intellij.lang.aspectj.psi.stub.impl;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.stub.PsiInterTypeFieldStub;
import com.intellij.psi.PsiField;
import com.intellij.psi.impl.cache.TypeInfo;
import com.intellij.psi.stubs.StubElement;

public class PsiInterTypeFieldStubImpl extends StubBaseWithFlags<PsiField> implements PsiInterTypeFieldStub {
  private final String myClassName;
  private final String myName;
  private final TypeInfo myType;

  public PsiInterTypeFieldStubImpl(StubElement parent, String className, String name, TypeInfo type, byte flags) {
    super(parent, AspectJElementType.INTER_TYPE_FIELD, flags);
    myClassName = className;
    myName = name;
    myType = type;
  }

  public String getClassName() {
    return myClassName;
  }

  public String getName() {
    return myName;
  }

  /**
   * Returns the TypeInfo given at construction whatever doResolve is, so no type resolution
   * happens here.
   */
  public TypeInfo getType(boolean doResolve) {
    return myType;
  }
}
