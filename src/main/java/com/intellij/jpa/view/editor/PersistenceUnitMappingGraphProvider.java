/*
 * Offers the mapping graph editor for persistence-unit virtual files. It accepts a file only when
 * the file is of that kind and its unit can still be found by name, and it creates a
 * PersistenceUnitGraphEditor for each accepted file.
 */
package com.intellij.jpa.view.editor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.ui.PerspectiveFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditorProvider;

import org.jetbrains.annotations.NotNull;

public class PersistenceUnitMappingGraphProvider extends PerspectiveFileEditorProvider {

  public boolean accept(@NotNull final Project project, @NotNull final VirtualFile file) {
    // The findElement check rejects files whose unit no longer exists when the editor is
    // requested.
    return file instanceof PersistencePackageAsVirtualFile && (((PersistencePackageAsVirtualFile)file).findElement()) != null;
  }

  @Override
  @NotNull
  public PerspectiveFileEditor createEditor(@NotNull final Project project, @NotNull final VirtualFile file) {
    return new PersistenceUnitGraphEditor(project, file);
  }

  public double getWeight() {
    return 0;
  }
}
