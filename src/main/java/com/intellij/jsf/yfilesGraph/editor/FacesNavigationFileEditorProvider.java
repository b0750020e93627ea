/*
 * Offers the navigation graph editor for every file that FacesConfigUtils identifies as a faces
 * config. Each accepted file gets its own FacesNavigationFileEditor.
 */
package com.intellij.jsf.yfilesGraph.editor;

import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.ui.PerspectiveFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditorProvider;

import org.jetbrains.annotations.NotNull;

public class FacesNavigationFileEditorProvider extends PerspectiveFileEditorProvider {

  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    return FacesConfigUtils.isFacesConfig(project, file);
  }

  @Override
  @NotNull
  public PerspectiveFileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
    FacesNavigationFileEditor editor = new FacesNavigationFileEditor(project, file);
    return editor;
  }


  public double getWeight() {
    // A fixed weight of 1.0, the same weight the page editor provider uses.
    return 1.0;
  }

}
