// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.refactoring.ui.JSEditorTextField.
package com.intellij.lang.javascript.refactoring.ui;

public class JSEditorTextField extends com.intellij.ui.EditorTextField {
  public JSEditorTextField(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Document document) {
    this(project, document, true, null);
  }

  public JSEditorTextField(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Document document, boolean isViewer,
                           com.intellij.openapi.fileTypes.FileType fileType) {
    // Ignores isViewer, which the real field passes on.
    super(document, project, fileType);
  }
}
