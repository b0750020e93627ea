/*
 * Gives a view tree a delete provider that always allows deletion and passes each delete request
 * straight to the subclass, which reaches the project and tree builder through the protected
 * fields.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

/**
 * Deletes the element selected in a Java EE view tree; subclasses do the deletion.
 */
public abstract class J2EEAbstractDeleteProvider implements DeleteProvider {
  protected final Project myProject;
  protected final AbstractTreeBuilder myBuilder;

  protected J2EEAbstractDeleteProvider(Project project, AbstractTreeBuilder builder) {
    myProject = project;
    myBuilder = builder;
  }

  public abstract void doDeleteElement(DataContext dataContext);

  public void deleteElement(DataContext dataContext) {
    doDeleteElement(dataContext);
  }

  /**
   * Accepts every context; whether anything deletable is selected is left to doDeleteElement.
   */
  public boolean canDeleteElement(DataContext dataContext) {
    return true;
  }
}
