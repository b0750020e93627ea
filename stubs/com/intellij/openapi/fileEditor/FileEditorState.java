// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileEditorState.
package com.intellij.openapi.fileEditor;

public abstract class FileEditorState {
}
