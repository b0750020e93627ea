// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileChooser.ex.FileChooserKeys.
package com.intellij.openapi.fileChooser.ex;

public interface FileChooserKeys {
  com.intellij.openapi.actionSystem.DataKey<com.intellij.openapi.fileTypes.FileType> NEW_FILE_TYPE = com.intellij.openapi.actionSystem.DataKey.create("NewFileType");
  com.intellij.openapi.actionSystem.DataKey<String> NEW_FILE_TEMPLATE_TEXT = com.intellij.openapi.actionSystem.DataKey.create("NewFileTemplateText");
}
