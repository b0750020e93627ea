package com.intellij.jpa.actions;

import com.intellij.jpa.model.manipulators.DefaultUserResponse;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * The "New" group of persistence actions: runs a manipulator's action through its whole cycle and
 * wraps it as a menu action.
 */
public class NewGroupPersistence {
  /**
   * Only static helpers.
   */
  private NewGroupPersistence() {
  }

  /**
   * A menu action for the persistence action: its update asks the persistence action, and
   * performing it runs the persistence action (see runAction).
   */
  public static AnAction createAnAction(final Project project, final PersistenceAction action, final Icon icon) {
    final AnAction result = new AnAction(action.getPresentation().getText(), null, icon) {
      @Override
      public void update(AnActionEvent e) {
        action.update(e);
      }

      @Override
      public void actionPerformed(AnActionEvent e) {
        runAction(project, e.getDataContext(), action);
      }
    };
    return result;
  }

  /**
   * Runs the action: asks the user first (preInvoke; false cancels), makes the files of the elements it
   * affects writable (false cancels), then invokes it in a write action and lets it finish (postInvoke).
   *
   * @return the elements the action created or changed; empty when cancelled
   */
  public static Collection<PsiElement> runAction(final Project project, final DataContext dataContext, final PersistenceAction action) {
    final Collection<PsiElement> result = new ArrayList<PsiElement>();
    final UserResponse response = new DefaultUserResponse();
    // An empty result tells the caller the user cancelled.
    if (!action.preInvoke(response)) return result;
    final Collection<PsiElement> affected = new ArrayList<PsiElement>();
    action.addAffectedElements(affected);
    // A set, so a file shared by several elements is checked once; elements outside any file are
    // skipped.
    final Collection<PsiFile> files = new HashSet<PsiFile>();
    for (PsiElement element : affected) ContainerUtil.addIfNotNull(element.getContainingFile(), files);
    // If the user declines to make read-only files writable, the action is cancelled before
    // anything changes.
    if (!WriteCommandAction.ensureFilesWritable(project, files)) return result;
    // invokeAction fills result, which is returned after postInvoke.
    ApplicationManager.getApplication().runWriteAction(new Runnable() {
      public void run() {
        try {
          action.invokeAction(result);
        }
        catch (IncorrectOperationException e) {
          // Runnable.run cannot throw checked exceptions, so the failure is rethrown unchecked and
          // leaves runAction.
          throw new RuntimeException(e);
        }
      }
    });
    // Runs outside the write action, with the same response object preInvoke filled.
    action.postInvoke(action, response);
    return result;
  }
}
