// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileEditorProvider.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileEditorProvider {
  boolean accept(Project project, VirtualFile file);

  FileEditor createEditor(Project project, VirtualFile file);

  default String getEditorTypeId() {
    return getClass().getName();
  }

  default FileEditorPolicy getPolicy() {
    return FileEditorPolicy.NONE;
  }
}
