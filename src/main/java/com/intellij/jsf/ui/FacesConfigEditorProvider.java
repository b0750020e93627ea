/*
 * Provides the faces-config perspective editor. accept limits it to files that FacesConfigUtils
 * recognizes as faces-config files, and createEditor opens a new FacesElementEditorWrapper for
 * each such file. The weight is fixed at 0.
 */
package com.intellij.jsf.ui;

import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.ui.PerspectiveFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditorProvider;

import org.jetbrains.annotations.NotNull;

public class FacesConfigEditorProvider extends PerspectiveFileEditorProvider {
  public boolean accept(@NotNull Project project, @NotNull VirtualFile virtualFile) {
    return FacesConfigUtils.isFacesConfig(project, virtualFile);
  }

  @NotNull
  public PerspectiveFileEditor createEditor(@NotNull final Project project, @NotNull final VirtualFile virtualFile) {
    return new FacesElementEditorWrapper(project, virtualFile);
  }

  public double getWeight() {
    return 0;
  }
}
