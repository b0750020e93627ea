// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.MethodSignatureComponent.
package com.intellij.refactoring.ui;

public class MethodSignatureComponent extends com.intellij.ui.EditorTextField {
  public MethodSignatureComponent(String signature, com.intellij.openapi.project.Project project, com.intellij.openapi.fileTypes.FileType fileType) {
    super(signature);
  }

  protected String getFileName() {
    return null;
  }
}
