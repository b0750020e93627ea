package com.intellij.lang.aspectj.psi.stub.impl;

public interface StubBaseWithFlags {
}
