package com.intellij.lang.aspectj.psi.stub.impl;

public class PsiInterTypeClassStubImpl {
}
