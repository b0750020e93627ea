/*
 * Tests that the JAM inspection reports a class annotated as a Faces validator whose supers do not
 * include the Validator type. Mocked classes are built from Java proxies that answer by method
 * name. The annotated class has exactly one super, which itself has no supers. The test expects
 * one problem for a plain Object super and none for a Validator super.
 */
package com.intellij.jsf.highlighting.jam;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiModifierList;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class JsfJamExtendsClassInconsistencyInspectionTest {
  private static <T> T proxy(Class<T> type, java.util.function.BiFunction<String, Object[], Object> answer) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> answer.apply(m.getName(), a)));
  }

  /** A class with the annotation, whose only super class has the given name. */
  private static PsiClass annotatedClass(String annotation, PsiAnnotation found, String superName) {
    // findAnnotation gives the annotation only for the exact qualified name asked for; any other
    // name yields null.
    final PsiModifierList modifiers = proxy(PsiModifierList.class, (m, a) -> m.equals("findAnnotation") && annotation.equals(a[0]) ? found : null);
    // The super class has an empty supers array, so the hierarchy walk stops there.
    final PsiClass superClass = proxy(PsiClass.class, (m, a) -> m.equals("getQualifiedName") ? superName : m.equals("getSupers") ? new PsiClass[0] : null);
    return proxy(PsiClass.class, (m, a) -> switch (m) {
      case "getModifierList" -> modifiers;
      case "getQualifiedName" -> "com.acme.Checker";
      case "getSupers" -> new PsiClass[]{superClass};
      default -> null;
    });
  }

  @Test
  void annotatedValidatorMustImplementValidator() {
    final PsiAnnotation annotation = proxy(PsiAnnotation.class, (m, a) -> null);
    final JsfJamExtendsClassInconsistencyInspection inspection = new JsfJamExtendsClassInconsistencyInspection();
    // The manager overrides nothing.
    final InspectionManager manager = new InspectionManager() {
    };

    final ProblemDescriptor[] problems =
      inspection.checkClass(annotatedClass("javax.faces.validator.FacesValidator", annotation, "java.lang.Object"), manager, true);
    assertEquals(1, problems.length);
    // The problem is anchored on the annotation itself, not on the class.
    assertSame(annotation, problems[0].getPsiElement());
    assertEquals("Class must extend javax.faces.validator.Validator", problems[0].getDescriptionTemplate());

    // With Validator as the super class, checkClass returns null rather than an empty array.
    assertNull(inspection.checkClass(annotatedClass("javax.faces.validator.FacesValidator", annotation, "javax.faces.validator.Validator"), manager, true));
  }
}
