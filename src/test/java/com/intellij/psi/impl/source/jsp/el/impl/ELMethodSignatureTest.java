package com.intellij.psi.impl.source.jsp.el.impl;

import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class ELMethodSignatureTest {
  @Test
  void signatureGivesReturnTypeParametersAndMethodText() {
    ELMethodSignature signature = new ELMethodSignature("java.lang.String foo(int,\tlong)");
    assertEquals("java.lang.String", signature.getReturnType());
    assertEquals(Arrays.asList("int", "long"), signature.getParameters());
    assertEquals("public java.lang.String bar(int p0, long p1)", signature.getSignatureForMethodName("bar"));
  }

  @Test
  void signatureWithoutParameterListHasNoMethodText() {
    ELMethodSignature signature = new ELMethodSignature("void");
    assertEquals("void", signature.getReturnType());
    assertTrue(signature.getParameters().isEmpty());
    assertNull(signature.getSignatureForMethodName("bar"));
  }

  @Test
  void unclosedParameterListRunsToTheEnd() {
    assertEquals(Arrays.asList("int", "long"), new ELMethodSignature("int foo(int, long").getParameters());
  }
}
