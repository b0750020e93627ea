// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.DialogBuilder.
package com.intellij.openapi.ui;

import javax.swing.JComponent;

/**
 * Builds a plain dialog around a panel; show() returns the exit code.
 */
public class DialogBuilder {
  private final com.intellij.openapi.project.Project myProject;
  private JComponent myCenterPanel;
  private String myTitle;

  public DialogBuilder(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  /** OK and Cancel are the dialog's buttons in any case. */
  public void addOkAction() {
  }

  public void addCancelAction() {
  }

  public void setCenterPanel(JComponent panel) {
    myCenterPanel = panel;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public int show() {
    final DialogWrapper dialog = new DialogWrapper(myProject, true) {
      {
        setTitle(myTitle);
        init();
      }

      protected JComponent createCenterPanel() {
        return myCenterPanel;
      }
    };
    dialog.show();
    return dialog.getExitCode();
  }
}
