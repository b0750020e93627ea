package com.intellij.lang.aspectj.psi.stub;

public interface AjStubElementType {
}
