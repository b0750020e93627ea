// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.WeighedFileEditorProvider.
package com.intellij.openapi.fileEditor;

public abstract class WeighedFileEditorProvider implements FileEditorProvider {
  public abstract double getWeight();
}
