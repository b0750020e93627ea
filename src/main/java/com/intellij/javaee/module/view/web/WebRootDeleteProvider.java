/*
 * Removes one web root from a web facet on delete, then runs the optional follow-up. Deletion is
 * offered only while the facet exists and is not disposed.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

/**
 * Deletes a web root from its web facet (the directory itself stays), then runs the given follow-up.
 */
public class WebRootDeleteProvider implements DeleteProvider {
  private final Project myProject;
  private final WebRoot myWebRoot;
  private final WebFacet myFacet;
  /**
   * May be null; then nothing runs after the removal.
   */
  private final Runnable myAfterDelete;

  public WebRootDeleteProvider(Project project, WebRoot webRoot, WebFacet facet, @Nullable Runnable afterDelete) {
    myProject = project;
    myWebRoot = webRoot;
    myFacet = facet;
    myAfterDelete = afterDelete;
  }

  public void deleteElement(DataContext dataContext) {
    myFacet.removeWebRoot(myWebRoot);
    // Runs after the removal, so the follow-up already sees the facet without the root.
    if (myAfterDelete != null) myAfterDelete.run();
  }

  public boolean canDeleteElement(DataContext dataContext) {
    // Only the facet is checked, not whether it still holds this root.
    return myFacet != null && !myFacet.isDisposed();
  }
}
