// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileEditorStateLevel.
package com.intellij.openapi.fileEditor;

public interface FileEditorStateLevel {
}
