// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileEditorPolicy.
package com.intellij.openapi.fileEditor;

public interface FileEditorPolicy {
}
