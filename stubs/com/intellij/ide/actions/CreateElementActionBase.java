// Stand-in for the host IDE (not rebuilt): com.intellij.ide.actions.CreateElementActionBase.
package com.intellij.ide.actions;

import com.intellij.ide.IdeView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

/**
 * An action creating elements in the directory the view shows: it asks for a name (invokeDialog),
 * then creates the elements in a command.
 */
public abstract class CreateElementActionBase extends com.intellij.openapi.actionSystem.AnAction {
  protected CreateElementActionBase(String text, String description, javax.swing.Icon icon) {
    super(text, description, icon);
  }

  protected abstract PsiElement[] invokeDialog(Project project, PsiDirectory directory);

  protected abstract PsiElement[] create(String newName, PsiDirectory directory) throws Exception;

  protected abstract String getErrorTitle();

  protected abstract String getCommandName();

  protected abstract String getActionName(PsiDirectory directory, String newName);

  public void actionPerformed(AnActionEvent e) {
    final IdeView view = LangDataKeys.IDE_VIEW.getData(e.getDataContext());
    final Project project = PlatformDataKeys.PROJECT.getData(e.getDataContext());
    if (view == null || project == null || view.getDirectories().length == 0) return;
    // The elements invokeDialog returns are dropped here, while the IDE's action selects them in
    // the view.
    invokeDialog(project, view.getDirectories()[0]);
  }

  /** Enabled where a view shows a directory. */
  public void update(AnActionEvent e) {
    final IdeView view = LangDataKeys.IDE_VIEW.getData(e.getDataContext());
    e.getPresentation().setEnabled(view != null && view.getDirectories().length > 0);
  }

  /** Creates the element under the name the user types, once the name is accepted. */
  protected class MyInputValidator extends com.intellij.openapi.ui.InputValidator {
    private final Project myProject;
    private final PsiDirectory myDirectory;
    private PsiElement[] myCreatedElements = PsiElement.EMPTY_ARRAY;

    public MyInputValidator(Project project, PsiDirectory directory) {
      myProject = project;
      myDirectory = directory;
    }

    public boolean checkInput(String inputString) {
      return inputString != null && inputString.trim().length() > 0;
    }

    public boolean canClose(String inputString) {
      try {
        // Runs create directly, with no command or write action around it, unlike the IDE's
        // validator.
        myCreatedElements = create(inputString, myDirectory);
        return true;
      }
      catch (Exception e) {
        com.intellij.openapi.ui.Messages.showErrorDialog(myProject, e.getMessage(), getErrorTitle());
        return false;
      }
    }

    public PsiElement[] getCreatedElements() {
      return myCreatedElements;
    }
  }
}
