// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.PlatformDataKeys.
package com.intellij.openapi.actionSystem;

public interface PlatformDataKeys {
  DataKey<com.intellij.ide.DeleteProvider> DELETE_ELEMENT_PROVIDER = DataKey.create("deleteElementProvider");
  DataKey<com.intellij.pom.Navigatable> NAVIGATABLE = DataKey.create("Navigatable");
  DataKey<com.intellij.openapi.project.Project> PROJECT = DataKey.create("project");
  DataKey<com.intellij.openapi.vfs.VirtualFile> VIRTUAL_FILE = DataKey.create("virtualFile");
  DataKey<com.intellij.openapi.editor.Editor> EDITOR = DataKey.create("editor");
  DataKey<String> HELP_ID = DataKey.create("helpId");
  DataKey<com.intellij.pom.Navigatable[]> NAVIGATABLE_ARRAY = DataKey.create("NavigatableArray");
}
