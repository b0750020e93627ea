// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileEditorManager.
package com.intellij.openapi.fileEditor;

public interface FileEditorManager {
}
