// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl.
package com.intellij.openapi.fileEditor.impl;

public class FileEditorManagerImpl implements com.intellij.openapi.fileEditor.FileEditorManager {
}
