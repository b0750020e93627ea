// Stand-in for the host IDE (not rebuilt): com.intellij.ide.actions.CreateFileFromTemplateAction.
package com.intellij.ide.actions;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

/**
 * An action creating a file from one of the template kinds its dialog offers. The stand-in host
 * shows no dialog.
 */
public abstract class CreateFileFromTemplateAction extends com.intellij.openapi.actionSystem.AnAction {
  protected CreateFileFromTemplateAction(String text, String description, javax.swing.Icon icon) {
    super(text, description, icon);
  }

  protected abstract PsiFile createFile(String name, String templateName, PsiDirectory dir);

  protected abstract void buildDialog(Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder);

  protected abstract String getActionName(PsiDirectory directory, String newName, String templateName);

  protected boolean isAvailable(DataContext dataContext) {
    return true;
  }

  public void actionPerformed(AnActionEvent e) {
  }

  /** The file made from the template under the name in the directory, or null when it cannot be made. */
  public static PsiFile createFileFromTemplate(String name, FileTemplate template, PsiDirectory dir) {
    try {
      final com.intellij.psi.PsiElement element = FileTemplateUtil.createFromTemplate(template, name, new java.util.Properties(), dir);
      return element == null ? null : element.getContainingFile();
    }
    catch (Exception e) {
      return null;
    }
  }
}
