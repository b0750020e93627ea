// Stand-in for the host IDE (not rebuilt): com.intellij.ide.actions.CreateFileFromTemplateAction.
package com.intellij.ide.actions;

import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

/**
 * An action creating a file from one of the template kinds its dialog offers, in the directory the view shows.
 * The stand-in host asks for the kind (where there are several) and then the name in two message dialogs.
 */
public abstract class CreateFileFromTemplateAction extends com.intellij.openapi.actionSystem.AnAction {
  protected CreateFileFromTemplateAction(String text, String description, javax.swing.Icon icon) {
    super(text, description, icon);
  }

  protected abstract PsiFile createFile(String name, String templateName, PsiDirectory dir);

  protected abstract void buildDialog(Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder);

  protected abstract String getActionName(PsiDirectory directory, String newName, String templateName);

  /**
   * Nothing in this stub consults it, so it never disables the action, unlike the IDE's update.
   */
  protected boolean isAvailable(DataContext dataContext) {
    return true;
  }

  public void actionPerformed(AnActionEvent e) {
    final IdeView view = LangDataKeys.IDE_VIEW.getData(e.getDataContext());
    final Project project = PlatformDataKeys.PROJECT.getData(e.getDataContext());
    if (view == null || project == null || view.getDirectories().length == 0) return;
    final PsiDirectory dir = view.getDirectories()[0];
    final List<String> kinds = new ArrayList<String>();
    final List<String> templateNames = new ArrayList<String>();
    final String[] title = {null};
    buildDialog(project, dir, new CreateFileFromTemplateDialog.Builder() {
      public CreateFileFromTemplateDialog.Builder setTitle(String text) {
        title[0] = text;
        return this;
      }

      public CreateFileFromTemplateDialog.Builder addKind(String kind, javax.swing.Icon icon, String templateName) {
        kinds.add(kind);
        templateNames.add(templateName);
        return this;
      }
    });
    if (kinds.isEmpty()) return;
    final int kind = kinds.size() == 1 ? 0 : Messages.showChooseDialog("Kind:", title[0], kinds.toArray(new String[0]), kinds.get(0), null);
    if (kind < 0) return;
    // the name field starts at "untitled"
    final String name = Messages.showInputDialog(project, "Name:", title[0], null, "untitled", null);
    if (name == null || name.trim().isEmpty()) return;
    // The created file is neither selected nor opened here, unlike the IDE's action.
    createFile(name, templateNames.get(kind), dir);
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
