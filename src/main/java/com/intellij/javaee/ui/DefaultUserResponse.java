/*
 * Implements UserResponse with modal IDE dialogs shown over the given project, which is kept in a
 * protected field for subclasses' own dialogs.
 */
package com.intellij.javaee.ui;

import com.intellij.javaee.UserResponse;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;

import javax.swing.Icon;

/**
 * Asks the user in a dialog.
 */
public class DefaultUserResponse implements UserResponse {
  protected final Project myProject;

  public DefaultUserResponse(Project project) {
    myProject = project;
  }

  /** Asks in the project of the element. */
  public DefaultUserResponse(com.intellij.javaee.model.common.CommonModelElement element) {
    this(element.getPsiManager().getProject());
  }

  public int showYesNoDialog(String message, String title, Icon icon) {
    // Returns the Messages code of the pressed button, not a boolean.
    return Messages.showYesNoDialog(myProject, message, title, icon);
  }
}
