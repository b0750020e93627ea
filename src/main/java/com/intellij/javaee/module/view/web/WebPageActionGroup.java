/*
 * Shows the action group only when the data context holds both a virtual file and a project, and
 * that file lies inside one of the project's web roots. Availability is recomputed on every update
 * call.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.web.WebUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class WebPageActionGroup extends DefaultActionGroup {
  public void update(AnActionEvent e) {
    super.update(e);
    DataContext dataContext = e.getDataContext();
    boolean available = isAvailable(dataContext);
    e.getPresentation().setVisible(available);
  }

  static boolean isAvailable(final DataContext dataContext) {
    final VirtualFile file = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
    final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
    // The checks short-circuit, so WebUtil is consulted only when both file and project are
    // non-null.
    return file != null && project != null && WebUtil.isInsideWebRoots(file, project);
  }
}
