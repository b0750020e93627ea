/*
 * A quick fix that deletes the PSI element behind a target, which may be an annotation value, a
 * DOM element, a JAM element or a plain PSI element. applyFix maps the target to the element to
 * delete. Any other target type, or a null or invalid element, makes the fix do nothing. When the
 * element lies in a different file from the reported problem, deletion runs in its own write
 * command for that file, with global undo that asks for confirmation. Otherwise the element is
 * deleted directly and an IncorrectOperationException is logged.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.jam.JamChief;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.FunctionUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.DomElement;

import org.jetbrains.annotations.NotNull;

public class RemoveQuickFix implements LocalQuickFix {

  /**
   * Held as Object; its runtime type decides how applyFix finds the PSI element.
   */
  private final Object myTarget;

  public RemoveQuickFix(Object target) {
    myTarget = target;
  }

  @NotNull
  public String getName() {
    return JpaHighlightingMessages.message("text.remove.0", JavaeeUtil.getJavaeeObjectDescription(myTarget, FunctionUtil.id()));
  }

  @NotNull
  public String getFamilyName() {
    return JpaHighlightingMessages.message("intention.family.remove.attribute");
  }

  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement toDelete;
    // The checks run in order and the first match wins; a target that is both a DomElement and a
    // PsiElement deletes its XML element.
    if (myTarget instanceof AnnotationGenericValue) {
      // The whole identifying annotation is deleted, not just this value.
      toDelete = ((AnnotationGenericValue)myTarget).getIdentifyingAnnotation();
    }
    else if (myTarget instanceof DomElement) {
      toDelete = ((DomElement) myTarget).getXmlElement();
    }
    else if (myTarget instanceof JamChief) {
      toDelete = ((JamChief)myTarget).getPsiElement();
    }
    else if (myTarget instanceof PsiElement){
      toDelete = (PsiElement)myTarget;
    } else {
      return;
    }

    // isValid() skips elements that were already removed or invalidated after the problem was
    // reported.
    if (toDelete != null && toDelete.isValid()) {
      // Compares the target's file with the file holding the problem's start element.
      if (descriptor.getStartElement().getContainingFile() != toDelete.getContainingFile()) {
        final PsiElement finalToDelete = toDelete;
        // Declares the target's file as the one this command modifies.
        new WriteCommandAction(project, new PsiFile[]{toDelete.getContainingFile()}) {
          protected void run(final Result result) throws Throwable {
            finalToDelete.delete();
          }

          @Override
          protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
            // Undoing this cross-file deletion asks the user for confirmation.
            return UndoConfirmationPolicy.REQUEST_CONFIRMATION;
          }

          @Override
          protected boolean isGlobalUndoAction() {
            // Marks the undo as global, not bound to one editor's history.
            return true;
          }
        }.execute();
      }
      else {
        try {
          // The same-file path deletes directly, and a failure is logged rather than thrown to the
          // caller.
          toDelete.delete();
        }
        catch (IncorrectOperationException e) {
          JpaInspectionUtil.LOG.error(e);
        }
      }

    }
  }
}
