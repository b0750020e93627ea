package com.intellij.lang.aspectj.psi;

import com.intellij.psi.JavaElementVisitor;

/**
 * Visitor of the AspectJ elements. By default each AspectJ element is visited as the Java element
 * it extends (an aspect as a class, an inter-type method as a method, ...), others as an element.
 */
public abstract class AjElementVisitor extends JavaElementVisitor {
  /**
   * Aspects reach visitClass, so an override of visitClass also sees aspects unless this method is
   * overridden.
   */
  public void visitAspect(PsiAspect aspect) {
    visitClass(aspect);
  }

  public void visitInterTypeMethod(PsiInterTypeMethod method) {
    visitMethod(method);
  }

  public void visitInterTypeField(PsiInterTypeField field) {
    visitField(field);
  }

  public void visitInterTypeClass(PsiInterTypeClass aClass) {
    visitClass(aClass);
  }

  /**
   * These elements have no Java counterpart, so by default they fall back to visitElement.
   */
  public void visitInterTypeReference(PsiInterTypeReference reference) {
    visitElement(reference);
  }

  public void visitInterTypeTypeAnnotation(PsiInterTypeTypeAnnotation annotation) {
    visitElement(annotation);
  }

  public void visitAdvice(AjAdvice advice) {
    visitElement(advice);
  }

  public void visitPointcut(AjPointcut pointcut) {
    visitElement(pointcut);
  }
}
