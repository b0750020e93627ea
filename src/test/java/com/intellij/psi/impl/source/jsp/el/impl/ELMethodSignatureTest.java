/*
 * Checks how EL method signature strings are split into a return type and parameter types, and the
 * method text generated from them. It also checks the filter that accepts a PsiMethod only when
 * its return type converts and its parameters match.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.javaee.module.Dom;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.MethodSignature;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ELMethodSignatureTest {
  @Test
  void signatureGivesReturnTypeParametersAndMethodText() {
    // The tab after the comma is dropped like a space. When method text is generated, parameters
    // are named p0, p1 and so on in order, under the name given instead of foo.
    ELMethodSignature signature = new ELMethodSignature("java.lang.String foo(int,\tlong)");
    assertEquals("java.lang.String", signature.getReturnType());
    assertEquals(Arrays.asList("int", "long"), signature.getParameters());
    assertEquals("public java.lang.String bar(int p0, long p1)", signature.getSignatureForMethodName("bar"));
  }

  @Test
  void signatureWithoutParameterListHasNoMethodText() {
    // With no parenthesis, the whole string is the return type and the parameter list is empty. No
    // method text can be produced, so null comes back.
    ELMethodSignature signature = new ELMethodSignature("void");
    assertEquals("void", signature.getReturnType());
    assertTrue(signature.getParameters().isEmpty());
    assertNull(signature.getSignatureForMethodName("bar"));
  }

  @Test
  void unclosedParameterListRunsToTheEnd() {
    // With no closing parenthesis, the parameters run to the end of the string, and the space
    // after the comma is still trimmed.
    assertEquals(Arrays.asList("int", "long"), new ELMethodSignature("int foo(int, long").getParameters());
  }

  /** An int method fits the return type of "long count(java.lang.String)" but not when it takes no parameter. */
  @Test
  void filterChecksParametersAfterAConvertibleReturnType() {
    // An int return converts to long, so the verdict rests on the parameters alone: one String
    // expected against none given.
    MethodSignature noParameters = Dom.of(MethodSignature.class, Map.of("getParameterTypes", PsiType.EMPTY_ARRAY));
    PsiMethod size = Dom.of(PsiMethod.class, Map.of("getReturnType", PsiType.INT, "getSignature", noParameters));
    assertFalse(new StringMethodSignatureFilter("long count(java.lang.String)", false).isAcceptable(size));
    assertTrue(new StringMethodSignatureFilter("long count()", false).isAcceptable(size));
  }
}
