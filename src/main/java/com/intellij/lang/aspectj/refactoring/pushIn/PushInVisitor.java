/*
 * Walks PSI recursively and records a usage for each inter-type declaration and inter-type type
 * annotation. Each is recorded either as an InterTypeUsageInfo holding its aspect, target class
 * and highlight range, or as a ConflictUsageInfo giving the reason it cannot be pushed in. Results
 * collect in one set across all visits, so a single visitor can walk several roots.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.google.common.collect.Sets;
import com.intellij.aop.psi.PsiPointcutExpression;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.AjRecursiveWalkingElementVisitor;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.PsiInterTypeTypeAnnotation;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.usageView.UsageInfo;

import java.util.Collection;

public class PushInVisitor extends AjRecursiveWalkingElementVisitor {

  private final Collection<UsageInfo> myUsages = Sets.newHashSet();

  public Collection<UsageInfo> getUsages() {
    return myUsages;
  }

  /**
   * The super call keeps the recursive walk going before this element is classified.
   */
  @Override
  public void visitElement(final PsiElement element) {
    super.visitElement(element);
    if (element instanceof PsiInterTypeDeclaration) {
      final PsiInterTypeDeclaration declaration = (PsiInterTypeDeclaration)element;
      // Checked in order: unresolved target, interface target, compiled target; only a resolved
      // source class yields a real usage.
      final PsiClass target = declaration.getInterTypeReference().getReferencedClass();
      if (target == null) {
        final String message = AspectJBundle.message("action.push.in.bad.target", declaration.getInterTypeReference().getText());
        myUsages.add(new ConflictUsageInfo(declaration, message));
      }
      else
      if (target.isInterface()) {
        final String message = AspectJBundle.message("action.push.in.interface", target.getQualifiedName());
        myUsages.add(new ConflictUsageInfo(declaration, message));
      }
      else
      if (target instanceof PsiCompiledElement) {
        final String message = AspectJBundle.message("action.push.in.compiled.target", target.getQualifiedName());
        myUsages.add(new ConflictUsageInfo(declaration, message));
      }
      else {
        final TextRange range = getRange(declaration);
        myUsages.add(new InterTypeUsageInfo(declaration, declaration.getAspect(), target, range));
      }
    }
  }

  /**
   * The range is relative to the declaration and runs from the inter-type reference to the end of
   * the name, e.g. reference at 7 and a 3-character name at 12 give 7..15.
   */
  private static TextRange getRange(final PsiInterTypeDeclaration declaration) {
    final int startOffset = declaration.getInterTypeReference().getStartOffsetInParent();
    int endOffset = -1;

    if (declaration instanceof PsiNameIdentifierOwner) {
      final PsiElement nameIdentifier = ((PsiNameIdentifierOwner)declaration).getNameIdentifier();
      if (nameIdentifier != null) {
        endOffset = nameIdentifier.getStartOffsetInParent() + nameIdentifier.getTextLength();
      }
    }

    // Without a name, or with a name ending before the reference starts, the range runs to the end
    // of the declaration.
    if (endOffset < startOffset) {
      endOffset = declaration.getTextLength();
    }

    return new TextRange(startOffset, endOffset);
  }

  /**
   * Only annotations whose pattern resolves to a single type can be pushed in; otherwise the
   * conflict shows the pointcut text, or an empty string when there is none.
   */
  @Override
  public void visitInterTypeTypeAnnotation(final PsiInterTypeTypeAnnotation annotation) {
    final PsiClass target = annotation.getSingleType();
    if (target == null) {
      final PsiPointcutExpression expression = annotation.getPointcutExpression();
      final String message = AspectJBundle.message("action.push.in.type.pattern", expression != null ? expression.getText() : "");
      myUsages.add(new ConflictUsageInfo(annotation, message));
    }
    else
    if (target instanceof PsiCompiledElement) {
      final String message = AspectJBundle.message("action.push.in.compiled.target", target.getQualifiedName());
      myUsages.add(new ConflictUsageInfo(annotation, message));
    }
    else {
      final TextRange range = getRange(annotation);
      myUsages.add(new InterTypeUsageInfo(annotation, annotation.getAspect(), target, range));
    }
  }

  /**
   * Spans from the pointcut expression, or offset 0 without one, to the end of the annotation,
   * relative to the type annotation.
   */
  private static TextRange getRange(final PsiInterTypeTypeAnnotation typeAnnotation) {
    final PsiPointcutExpression expression = typeAnnotation.getPointcutExpression();
    final int startOffset = expression != null ? expression.getStartOffsetInParent() : 0;
    final int endOffset = typeAnnotation.getAnnotation().getStartOffsetInParent() + typeAnnotation.getAnnotation().getTextLength();
    return new TextRange(startOffset, endOffset);
  }
}
