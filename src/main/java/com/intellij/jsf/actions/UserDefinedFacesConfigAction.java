/*
 * Toggle action that marks a faces config XML file as user-defined for its module. isSelected
 * reports whether the file's virtual file is in the module's UserDefinedFacesConfigs list, and it
 * also shows and enables the action only for faces config files that belong to a module of an open
 * project. setSelected adds the file to that list or removes it, then refreshes the project view
 * and reopens the file in the editor.
 */
package com.intellij.jsf.actions;

import com.intellij.ide.projectView.ProjectView;
import com.intellij.jsf.UserDefinedFacesConfigs;
import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;

import org.jetbrains.annotations.Nullable;

public class UserDefinedFacesConfigAction extends ToggleAction {
  public boolean isSelected(AnActionEvent e) {
    PsiFile file = LangDataKeys.PSI_FILE.getData(e.getDataContext());

    boolean result = false;
    // Stays false, leaving the action hidden and disabled, unless there is a project, the file is
    // a faces config and a module owns it.
    boolean enabled = false;

    Project project = PlatformDataKeys.PROJECT.getData(e.getDataContext());

    if (project != null && file instanceof XmlFile && FacesConfigUtils.isFacesConfig((XmlFile) file)) {
      Module module = getModule(file);
      if (module != null) {
        enabled = true;
        // Membership is checked by virtual file, the same key that setSelected adds and removes.
        result = UserDefinedFacesConfigs.getInstance(module).getFiles().contains(file.getVirtualFile());
      }
    }

    e.getPresentation().setVisible(enabled);
    e.getPresentation().setEnabled(enabled);
    return result;
  }

  @Nullable
  private static Module getModule(@Nullable final PsiFile file) {
    if (file == null) return null;
    final VirtualFile virtualFile = file.getVirtualFile();
    return virtualFile == null ? null : ProjectRootManagerEx.getInstanceEx(file.getProject()).getFileIndex().getModuleForFile(
        virtualFile);
  }


  public void setSelected(AnActionEvent e, boolean state) {
    PsiFile file = LangDataKeys.PSI_FILE.getData(e.getDataContext());

    final Module module = getModule(file);

    // isFacesConfig is not checked again here; this relies on isSelected having hidden the action
    // for other files.
    if (module != null && file instanceof XmlFile) {
      if (state) {
        UserDefinedFacesConfigs.getInstance(module).addFile(file.getVirtualFile());
      } else {
        UserDefinedFacesConfigs.getInstance(module).removeFile(file.getVirtualFile());
      }

      updateIde(e, ((XmlFile) file));

    }
  }

  /**
   * The file is closed and reopened with focus set to false, so its editor is recreated after the
   * change without taking focus.
   */
  private static void updateIde(final AnActionEvent e, XmlFile file) {
    ProjectView.getInstance(file.getProject()).refresh();
    FileEditorManager.getInstance(file.getProject()).closeFile(file.getVirtualFile());
    FileEditorManager.getInstance(file.getProject()).openFile(file.getVirtualFile(), false);

  }

}
