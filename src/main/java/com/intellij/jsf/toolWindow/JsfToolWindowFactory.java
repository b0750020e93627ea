package com.intellij.jsf.toolWindow;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;

/**
 * Creates the JSF tool window's content: the project's JSF view.
 */
public class JsfToolWindowFactory implements ToolWindowFactory {
  public void createToolWindowContent(Project project, ToolWindow toolWindow) {
    // A new view is made on each call and added straight to the tool window's component.
    toolWindow.getComponent().add(new JsfView(project));
  }
}
