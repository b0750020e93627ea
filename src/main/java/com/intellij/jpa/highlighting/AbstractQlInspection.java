/*
 * Inspects query-language files by walking each accepted file's tree with an annotation visitor
 * that the file's own model creates, and turns its error and warning annotations into problems in
 * the holder. The visitor from buildVisitor reacts only to the file element itself, after the
 * subclass's isFileAccepted check. checkFile then does its own recursive walk over all
 * descendants.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Checks a query file with the annotation visitor of its persistence model and reports what it
 * finds as problems; a subclass decides which files (which models) it inspects.
 */
public abstract class AbstractQlInspection extends LocalInspectionTool {

  protected abstract boolean isFileAccepted(final QlFile qlFile);

  @NotNull
  public String getGroupDisplayName() {
    return "Persistence";
  }

  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (element instanceof QlFile && isFileAccepted((QlFile)element)) {
          checkFile((QlFile)element, holder);
        }
      }
    };
  }

  private static void checkFile(final QlFile file, final ProblemsHolder holder) {
    // Each adapter method returns an Annotation spanning the element's or range's offsets, but
    // only the error and warning paths also register a problem.
    final QlVisitor visitor = file.getQlModel().createAnnotationVisitor(new AnnotationHolder() {
      public Annotation createErrorAnnotation(PsiElement element, String message) {
        holder.registerProblem(element, message);
        final TextRange range = element.getTextRange();
        return new Annotation(range.getStartOffset(), range.getEndOffset(), message);
      }

      public Annotation createErrorAnnotation(TextRange range, String message) {
        // A bare range has no element of its own, so the problem is registered on the whole file
        // at that range.
        holder.registerProblem(file, range, message);
        return new Annotation(range.getStartOffset(), range.getEndOffset(), message);
      }

      // Warnings are reported like errors; information annotations are not problems.
      public Annotation createWarningAnnotation(PsiElement element, String message) {
        return createErrorAnnotation(element, message);
      }

      public Annotation createInfoAnnotation(PsiElement element, String message) {
        final TextRange range = element.getTextRange();
        return new Annotation(range.getStartOffset(), range.getEndOffset(), message);
      }
    });
    visit(file, visitor);
  }

  /**
   * Depth-first pre-order: each child is offered to the visitor before its own children. The
   * element passed in first, here the file, is never offered itself, only its descendants.
   */
  private static void visit(PsiElement element, QlVisitor visitor) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      child.accept(visitor);
      visit(child, visitor);
    }
  }
}
